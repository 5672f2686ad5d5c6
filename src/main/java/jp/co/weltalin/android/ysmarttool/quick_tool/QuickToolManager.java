/*
 * Process-wide singleton behind the quick tool's notification and night filter. showNotification
 * draws the RemoteViews and points each of its six buttons at YStBatterySaveService; handleAction
 * maps those actions to action classes. OptimizeCallback and CacheCleanCallback feed readings
 * through onDayValueChanged and onBrightnessChanged, which store derived states and request a
 * redraw via updateNotification. The night filter is a full-screen black overlay whose alpha comes
 * from the stored night level.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.quick_tool.action.CacheAction;
import jp.co.weltalin.android.ysmarttool.quick_tool.action.HomeAction;
import jp.co.weltalin.android.ysmarttool.quick_tool.action.NightAction;
import jp.co.weltalin.android.ysmarttool.quick_tool.action.OptimizeAction;
import jp.co.weltalin.android.ysmarttool.quick_tool.action.RemainingAction;
import jp.co.weltalin.android.ysmarttool.quick_tool.action.SettingAction;
import jp.co.weltalin.android.ysmarttool.service.YStBatterySaveService;
import jp.co.weltalin.android.ysmarttool.system.DeviceSettings;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtil;

public class QuickToolManager {
    private Context context;
    private static QuickToolManager instance = null;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews remoteViews;
    private NotificationManager notificationManager;
    private View overlayView;
    private WindowManager windowManager;
    private QuickToolSettings settings;
    private DeviceSettings brightness;
    private SharedPreferences prefs;

    public final String settingsAction = "action_click_settings";

    private QuickToolManager(Context context) {
        this.context = context;
        settings = new QuickToolSettings(this.context);
        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this.context);
        brightness = DeviceSettings.getInstance();
        prefs = this.context.getSharedPreferences("quick_tool_file", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context is kept for the life of the process; later calls ignore their
     * argument.
     */
    public static QuickToolManager getInstance(Context context) {
        if (instance == null) {
            instance = new QuickToolManager(context);
        }
        return instance;
    }

    public void showNotification(Service service, int smallIconRes, int optimizeState
    		, int cacheState, Context context) {
    	remoteViews = settings.buildRemoteViews(optimizeState, cacheState);
        notificationBuilder.setWhen(0L);
        // Ongoing keeps the entry from being swiped away; PRIORITY_MAX ranks it high in the shade.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setPriority(Notification.PRIORITY_MAX);
        notificationBuilder.setSmallIcon(smallIconRes);

        bindAction(R.id.quick_home, "action_click_home", context);
        bindAction(R.id.quick_remaining, "action_click_remaining", context);
        bindAction(R.id.quick_optimize, "action_click_optimize", context);
        bindAction(R.id.quick_cache_clean, "action_click_cache", context);
        bindAction(R.id.quick_night_mode, "action_click_night", context);
        bindAction(R.id.quick_settings, settingsAction, context);

        notificationBuilder.setContent(remoteViews);
        // Special devices get only a plain notification, with errors swallowed; other devices also
        // rebuild the night filter and run the service in the foreground under id 200.
        if (DeviceUtil.isSpecialDevice()) {
            try {
                notificationManager.notify(200,
                        notificationBuilder.build());
            } catch (Exception e) {
            }
        } else {

            // Rebuilding only when night mode is off or no overlay exists keeps an active filter
            // from being torn down and re-added on each redraw; with night off the alpha is 0, so
            // the call just removes any overlay.
            if (needsOverlayRebuild()) {
                showNightFilter(getNightFilterAlpha());
            }

            service.startForeground(200, notificationBuilder.build());
        }
    }

    private boolean needsOverlayRebuild() {
        return settings.getNightState() == 0
                || overlayView == null || windowManager == null;
    }

    private void bindAction(int resId, String action, Context context) {
        Intent intent = new Intent(context, YStBatterySaveService.class);
        intent.setAction(action);
        // Request code resId with FLAG_UPDATE_CURRENT reuses one PendingIntent per button across
        // redraws.
        PendingIntent pIntent = PendingIntent.getService(context, resId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(resId, pIntent);
    }

    public void handleAction(Intent intent, String action, Context context) {
        // A null intent or action, or an action not listed below, does nothing.
        if (intent == null || action == null) {
            return;
        }

        if ("action_click_home".equals(action)) {
            new HomeAction(context).execute();
        } else if ("action_click_remaining".equals(action)) {
            new RemainingAction(context).execute();
        } else if ("action_click_optimize".equals(action)) {
            new OptimizeAction(context).execute();
        } else if ("action_click_cache".equals(action)) {
            new CacheAction(context).execute();
        } else if ("action_click_night".equals(action)) {
            new NightAction(context).execute();
        } else if ("action_click_settings".equals(action)) {
            new SettingAction(context).execute();
        }
    }

    public void showNightFilter(int alpha) {
        // The old overlay is removed first, so this manager never stacks two filter views, even
        // when the new alpha is 0.
        removeNightFilter();

        // オーバーレイ表示の権限がない場合はナイトモードを解除する
        if (alpha != 0 && Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            settings.setNightState(0);
            getInstance(context).updateNotification();
            return;
        }

        if (alpha != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            overlayView = inflater.inflate(R.layout.layout_night_filter, null);
            // Example: alpha 150 gives black at 150/255, about 59 percent opacity; alpha 100 is
            // about 39 percent.
            overlayView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));

            windowManager.addView(overlayView, params);
        }
    }

    public void refreshNightFilter() {
        showNightFilter(getNightFilterAlpha());
    }

    /**
     * Night off gives 0. With night on, level 25 maps to 150, 26 and any unknown level to 100, and
     * 27 to 0, so the soft level dims through brightness alone.
     */
    private int getNightFilterAlpha() {
        int alpha;
        if (settings.getNightState() != 0) {
            switch (settings.getNightValue()) {
            case 25:
                alpha = 150;
                break;
            case 26:
                alpha = 100;
                break;
            case 27:
                alpha = 0;
                break;
            default:
                alpha = 100;
                break;
            }
        } else {
            alpha = 0;
        }
        return alpha;
    }

    public void removeNightFilter() {
        // The fields are not cleared after removal, so a second call targets a view no longer
        // attached; the resulting IllegalArgumentException is swallowed.
        if (overlayView != null && windowManager != null) {
            try {
                windowManager.removeView(overlayView);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * percentage is the available-memory percent from OptimizeCallback; it is ignored while the
     * quick tool is off, otherwise mapped to an optimize state, stored, and shown through a
     * redraw.
     */
    public void onDayValueChanged(int percentage) {
        if (settings.isQuickToolOn()) {
            int optmzState = settings.optimizeStateForPercent(percentage);
            settings.setOptimizeState(optmzState);
            updateNotification();
        }
    }

    /**
     * Receives the cache size in bytes from CacheCleanCallback and is ignored unless the quick tool
     * is on. It stores both the size and the state derived from it.
     */
    public void onBrightnessChanged(long cacheSize) {
        if (settings.isQuickToolOn()) {
            int cacheState = settings.cacheStateForSize(cacheSize);
            settings.setCacheState(cacheState);
            settings.setCacheSize(cacheSize);
            updateNotification();
        }
    }

    /**
     * Delegates the redraw to YStBatterySaveService by starting it with the update_notification
     * action; startService also launches it when it is not running.
     */
    public void updateNotification() {
        Intent updateIntent = new Intent(context, YStBatterySaveService.class);
        updateIntent.setAction("update_notification");
        context.startService(updateIntent);
    }

    public void restoreBrightness(Activity activity) {

        // Night state is cleared first so the redraw requested below sees night mode off.
        settings.setNightState(0);

        // -1 marks that QuickNightActivity never saved a level, so level 100 is used.
        int lastDayValue = prefs.getInt("day_value", -1);
        if (lastDayValue == -1) {
            // 保存された明るさがない場合
            lastDayValue = 100;
        }

        // Saved mode 1, automatic brightness in Android's settings, or no saved mode gives true;
        // any other value gives false.
        boolean dayMode = prefs.getInt("day_mode", 1) == 1 ? true : false;

        brightness = DeviceSettings.getInstance();
        brightness.setScreenBrightness(activity, lastDayValue, dayMode);

        getInstance(activity).updateNotification();
    }
}
