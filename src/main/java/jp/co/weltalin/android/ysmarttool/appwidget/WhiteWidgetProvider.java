package jp.co.weltalin.android.ysmarttool.appwidget;

/**
 * The widget provider for the widget_white.
 */
public class WhiteWidgetProvider extends BaseWidgetProvider {

    /**
     * Passed to WidgetService on update to pick the white updater, and used in the start and
     * delete report keys.
     */
    @Override
    WidgetType getWidgetType() {

        return WidgetType.WHITE;
    }
}
