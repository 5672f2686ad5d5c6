package jp.co.weltalin.android.ysmarttool.appwidget;

/**
 * This is type of widgets from a user.
 * <br/>
 */
public enum WidgetType {
	/**
	 * Current BLACK WIDGET is a normal size.
	 */
	BLACK("widget_black"),
	/**
	 * Current WHITE WIDGET is a normal size.
	 */
	WHITE("widget_white"),

	/**
	 * A small size black widget is optimize button only.
	 */
	SMALL_BLACK("widget_small_black"),

	/**
	 * A small size white widget is optimize button only.
	 */
	SMALL_WHITE("widget_small_white");

	/**
	 * toString returns this label, which appears in report keys and referrer URIs, e.g.
	 * app_widget/active/widget_black. Renaming a label changes those keys.
	 */
	private String label;
    WidgetType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
