package jp.co.weltalin.android.ysmarttool.appwidget;

/**
 * The widget provider for the widget_small_white.
 */
public class SmallWhiteWidgetProvider extends BaseWidgetProvider {

    /**
     * Makes WidgetService push only the optimize button click, since small widgets show no
     * numbers.
     */
    @Override
    WidgetType getWidgetType() {

        return WidgetType.SMALL_WHITE;
    }
}
