/*
 * Long-running service that keeps the widgets' views current. "action_set_wedget" with a
 * WidgetType extra fully redraws that one type. "action_update_number" redraws only large widgets
 * whose numbers changed. A null intent or null action re-registers the receiver and redraws every
 * placed widget. While alive it holds one WidgetBatteryReceiver, whose events come back here as
 * further start commands; only the large updaters' static fields carry state between requests.
 */
package jp.co.weltalin.android.ysmarttool.appwidget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import jp.co.weltalin.android.ysmarttool.R;

public class WidgetService extends Service {

    private BroadcastReceiver batteryReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerBatteryReceiver();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBatteryReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent arrives when the system recreates this sticky service after killing it, so
        // the receiver and all widget views are rebuilt from scratch.
        if (intent == null) {
            registerBatteryReceiver();
            refreshWidgets();
        } else {
            String action = intent.getAction();
            // An intent with no action, as sent by startWidgetService or by WidgetBatteryReceiver
            // on a configuration change, gets the same full rebuild.
            if (action == null) {
                registerBatteryReceiver();
                refreshWidgets();
            } else {
                Context context = this.getApplicationContext();

                if (action.equals("action_set_wedget")) {

                    // A missing extra or an unlisted type matches none of the branches below, so
                    // nothing is drawn.
                    WidgetType type = (WidgetType) intent
                            .getSerializableExtra("intent_key_widget_type");

                    if (type == WidgetType.BLACK) {
                        WidgetUpdater updater = new BlackWidgetUpdater(context);
                        updater.refresh();
                    } else if (type == WidgetType.WHITE) {
                        WidgetUpdater updater = new WhiteWidgetUpdater(context);
                        updater.refresh();
                    } else if (type == WidgetType.SMALL_BLACK) {
                        // Small widgets use their own updater, built on the matching small layout,
                        // because they carry no battery numbers.
                        SmallWidgetUpdater updater = new SmallWidgetUpdater(context,
                                new ComponentName(context, SmallBlackWidgetProvider.class),
                                new RemoteViews(context.getPackageName(),
                                        R.layout.widget_small_black));
                        updater.refresh();

                    } else if (type == WidgetType.SMALL_WHITE) {
                        SmallWidgetUpdater updater = new SmallWidgetUpdater(context,
                                new ComponentName(context, SmallWhiteWidgetProvider.class),
                                new RemoteViews(context.getPackageName(),
                                        R.layout.widget_small_white));
                        updater.refresh();
                    }

                } else if (action.equals("action_update_number")) {

                    // Only the large widgets show battery numbers, so small ones are left alone
                    // here; refreshIfChanged pushes nothing when neither the level nor the
                    // estimate moved.
                    if (BaseWidgetProvider.hasWidget(context, WidgetType.BLACK)) {
                        WidgetUpdater updater = new BlackWidgetUpdater(context);
                        updater.refreshIfChanged();
                    }
                    if (BaseWidgetProvider.hasWidget(context, WidgetType.WHITE)) {
                        WidgetUpdater updater = new WhiteWidgetUpdater(context);
                        updater.refreshIfChanged();
                    }
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, which is where
        // the null intent handled above comes from.
        return Service.START_STICKY;
    }

    /**
     * Uses refresh, not refreshIfChanged, so each placed type is pushed with its clicks even when
     * its numbers are unchanged.
     */
    private void refreshWidgets() {
        Context context = this.getApplicationContext();
        if (BaseWidgetProvider.hasWidget(context, WidgetType.BLACK)) {
            WidgetUpdater updater = new BlackWidgetUpdater(context);
            updater.refresh();
        }
        if (BaseWidgetProvider.hasWidget(context, WidgetType.WHITE)) {
            WidgetUpdater updater = new WhiteWidgetUpdater(context);
            updater.refresh();
        }

        if (BaseWidgetProvider.hasWidget(this.getApplicationContext(), WidgetType.SMALL_BLACK)) {
            SmallWidgetUpdater updater = new SmallWidgetUpdater(context,
                    new ComponentName(context, SmallBlackWidgetProvider.class), new RemoteViews(
                            context.getPackageName(), R.layout.widget_small_black));
            updater.refresh();
        }

        if (BaseWidgetProvider.hasWidget(this.getApplicationContext(), WidgetType.SMALL_WHITE)) {
            SmallWidgetUpdater updater = new SmallWidgetUpdater(context,
                    new ComponentName(context, SmallWhiteWidgetProvider.class), new RemoteViews(
                            context.getPackageName(), R.layout.widget_small_white));
            updater.refresh();
        }

    }

    private void registerBatteryReceiver() {
        // Dropping any earlier receiver first keeps a single registration when onStartCommand
        // re-registers after onCreate already did.
        unregisterBatteryReceiver();

        IntentFilter intentFilter = new IntentFilter();
        // ACTION_BATTERY_CHANGED is delivered only to receivers registered in code, which is why
        // the service holds one for its whole life.
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);

        this.batteryReceiver = new WidgetBatteryReceiver(this);
        this.registerReceiver(this.batteryReceiver, intentFilter);
    }

    private void unregisterBatteryReceiver() {
        // The null check lets this run repeatedly, from registerBatteryReceiver and from
        // onDestroy, without unregistering the same receiver twice.
        if (this.batteryReceiver != null) {
            this.unregisterReceiver(this.batteryReceiver);
            this.batteryReceiver = null;
        }
    }

    /**
     * ウィジットが一つでもあれば数値の更新を依頼する
     */
    public static void requestNumberUpdate(Context context) {
        if (BaseWidgetProvider.hasAnyWidget(context)) {
            Intent intent = new Intent(context, WidgetService.class);
            intent.setAction("action_update_number");
            context.startService(intent);
        }
    }

    /**
     * ウィジットが一つもなければサービスを起動しない
     */
    public static void startWidgetService(Context context) {
        if (BaseWidgetProvider.hasAnyWidget(context)) {
            context.startService(new Intent(context, WidgetService.class));
        }
    }

}
