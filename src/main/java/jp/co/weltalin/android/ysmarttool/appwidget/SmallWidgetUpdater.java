/*
 * Drives the two small widgets, which show only an optimize button. The constructor builds a URI
 * tagged with the widget's label, and refresh attaches it as the button's click and pushes the
 * views. Unlike WidgetUpdater it keeps no saved values and does no change check, so every refresh
 * pushes.
 */
package jp.co.weltalin.android.ysmarttool.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * The widget updater for the widget_small_black/white.
 * 
 * RemoteViewsを操作する。
 * 最適化ボタンのクリックを設定する。
 */
public class SmallWidgetUpdater {

    /**
     * メモリ最適化
     */
    private final Uri optimizeUri;

    private Context context;
    private ComponentName componentName;
    private RemoteViews views;

    SmallWidgetUpdater(Context context, ComponentName componentName, RemoteViews views) {

        this.context = context;
        this.componentName = componentName;
        this.views = views;

        // The referrer comes from the provider class name, and a component of any other class
        // keeps "unknown"; for SmallBlackWidgetProvider the URI ends in
        // "&referrer=app_widget/widget_small_black".
        String type = "unknown";
        if (SmallBlackWidgetProvider.class.getName().equals(
        		componentName.getClassName())) {
            type = WidgetType.SMALL_BLACK.toString();
        } else if (SmallWhiteWidgetProvider.class.getName().equals(
        		componentName.getClassName())) {
            type = WidgetType.SMALL_WHITE.toString();
        }

        optimizeUri = Uri.parse("yjsmarttool://optimize/memory"
                + "?directrun=true"
                + "&referrer=app_widget/" + type);
    }

    /**
     * 初期表示をします。
     */
    void refresh() {
        // The click must be bound before the push, because updateAppWidget sends the views as they
        // stand at that moment.
        bindOptimizeClick();
        pushUpdate();
    }

    /**
     * ボタンクリックのトリガーを設定します。
     */
    void bindOptimizeClick() {

    	Intent optimize = new Intent(Intent.ACTION_VIEW);
        optimize.setData(optimizeUri);

        PendingIntent optimizePI = PendingIntent.getActivity(context, 0, optimize,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_button_optimize, optimizePI);
    }

    /**
     * 表示を更新します。
     */
    void pushUpdate() {
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);
    }

}
