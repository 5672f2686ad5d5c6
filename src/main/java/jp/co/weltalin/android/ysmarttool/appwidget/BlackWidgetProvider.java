package jp.co.weltalin.android.ysmarttool.appwidget;

/**
 * The widget provider for the widget_black.
 */
public class BlackWidgetProvider extends BaseWidgetProvider {

    /**
     * Passed to WidgetService on update to pick the black updater, and used in the start and
     * delete report keys.
     */
    @Override
    WidgetType getWidgetType() {

        return WidgetType.BLACK;
    }
}
