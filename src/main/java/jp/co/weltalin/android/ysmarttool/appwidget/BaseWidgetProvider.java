/*
 * Shared behavior for the four home-screen widget providers; each subclass only supplies its
 * WidgetType. Placement updates go to WidgetService as an "action_set_wedget" intent carrying that
 * type, and the service redraws that one widget type. Enable and disable events feed the start and
 * delete counters. Disabling stops the service once no provider of any type still has widgets. The
 * static helpers query AppWidgetManager per provider class, and WidgetService and
 * WidgetBatteryReceiver use them to pick which widgets to refresh and which types to report.
 */
package jp.co.weltalin.android.ysmarttool.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import jp.co.weltalin.android.sensanalytics.YSSensAnalytics;
import jp.co.weltalin.android.ysmarttool.rd.DailyRdCounter;
import jp.co.weltalin.android.ysmarttool.rd.RdLockCounter;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

/**
 * AppWidgetのProviderをつくるためのベースとなるクラス extends する
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // The type travels as a Serializable extra under "intent_key_widget_type"; WidgetService
        // reads that exact key and action string, so both sides must change together.
        WidgetType type = getWidgetType();

        Intent i = new Intent(context, WidgetService.class);
        i.putExtra("intent_key_widget_type", type);
        i.setAction("action_set_wedget");
        context.startService(i);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        // The key is "app_widget/start/" plus the type label, for example
        // "app_widget/start/widget_black"; onDisabled passes the same string to unlock, so the two
        // must stay identical.
        new RdLockCounter(context, new TouchSender(context)).recordOnce("app_widget/start/"
                + this.getWidgetType());
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        // Stops WidgetService only when no widget of any type is left placed.
        if (!hasAnyWidget(context)) {
            Intent i = new Intent(context, WidgetService.class);
            context.stopService(i);
        }

        // Sends the delete touch for this type's label, then calls unlock with the very key that
        // onEnabled passed to recordOnce.
        new TouchSender(context).touch("app_widget/delete/" + this.getWidgetType());
        new RdLockCounter(context, new TouchSender(context)).unlock("app_widget/start/"
                + this.getWidgetType());
    }

    /**
     * @return widget type 作成する widget のタイプを返す。クラスごとに定義。
     */
    abstract WidgetType getWidgetType();

    /**
     * True when any of the four provider classes has at least one placed widget; the check stops
     * at the first type found, so each call makes one to four AppWidgetManager queries.
     */
    public static boolean hasAnyWidget(Context context) {
        return hasWidget(context, WidgetType.BLACK) || hasWidget(context, WidgetType.WHITE)
                || hasWidget(context, WidgetType.SMALL_BLACK)
                || hasWidget(context, WidgetType.SMALL_WHITE);
    }

    /**
     * Maps each type to its provider class and asks whether that provider has widgets; a null type
     * or one not listed here yields false.
     */
    public static boolean hasWidget(Context context, WidgetType type) {

        if (type == WidgetType.BLACK) {
            return hasWidgetFor(context, new ComponentName(context, BlackWidgetProvider.class));
        } else if (type == WidgetType.WHITE) {
            return hasWidgetFor(context, new ComponentName(context, WhiteWidgetProvider.class));
        } else if (type == WidgetType.SMALL_BLACK) {
            return hasWidgetFor(context,
                    new ComponentName(context, SmallBlackWidgetProvider.class));
        } else if (type == WidgetType.SMALL_WHITE) {
            return hasWidgetFor(context,
                    new ComponentName(context, SmallWhiteWidgetProvider.class));
        }

        return false;
    }

    private static boolean hasWidgetFor(Context context, ComponentName componentName) {

        int[] appWidgetIds = getWidgetIds(context, componentName);

        return appWidgetIds.length > 0;
    }

    private static int[] getWidgetIds(Context context, ComponentName componentName) {
        AppWidgetManager me = AppWidgetManager.getInstance(context);

        return me.getAppWidgetIds(componentName);
    }

    /**
     * 起動状態を報告します。
     */
    public static void sendActiveReports(Context context) {
        // One counter and one timestamp serve all four types, so every key recorded in one call
        // carries the same time.
        DailyRdCounter counter = new DailyRdCounter(context, new TouchSender(context));

        Date now = new Date();

        // Each block records "app_widget/active/<label>", for example
        // "app_widget/active/widget_white", then fetches that provider's ids again and passes the
        // label and ids to countWidgetUser; a type with no widgets is skipped entirely.
        if (hasWidget(context, WidgetType.BLACK)) {
            counter.recordAt("app_widget/active/" + WidgetType.BLACK.toString(), now);

            int[] widgetIds = getWidgetIds(context, new ComponentName(context,
                    BlackWidgetProvider.class));
            YSSensAnalytics.countWidgetUser(WidgetType.BLACK.toString(), widgetIds);
        }
        if (hasWidget(context, WidgetType.WHITE)) {
            counter.recordAt("app_widget/active/" + WidgetType.WHITE.toString(), now);

            int[] widgetIds = getWidgetIds(context, new ComponentName(context,
                    WhiteWidgetProvider.class));
            YSSensAnalytics.countWidgetUser(WidgetType.WHITE.toString(), widgetIds);
        }

        if (hasWidget(context, WidgetType.SMALL_BLACK)) {
            counter.recordAt("app_widget/active/" + WidgetType.SMALL_BLACK.toString(), now);

            int[] widgetIds = getWidgetIds(context, new ComponentName(context,
                    SmallBlackWidgetProvider.class));
            YSSensAnalytics.countWidgetUser(WidgetType.SMALL_BLACK.toString(), widgetIds);
        }
        if (hasWidget(context, WidgetType.SMALL_WHITE)) {
            counter.recordAt("app_widget/active/" + WidgetType.SMALL_WHITE.toString(), now);

            int[] widgetIds = getWidgetIds(context, new ComponentName(context,
                    SmallWhiteWidgetProvider.class));
            YSSensAnalytics.countWidgetUser(WidgetType.SMALL_WHITE.toString(), widgetIds);
        }
    }
}
