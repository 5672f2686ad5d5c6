/*
 * Robolectric tests of the quick tool: the bar drawn as notification 200, its buttons, night
 * mode's brightness and overlay, the quick cache dialog, the optimize and cache alarms, and the
 * settings screen. Each test first clears the process singletons and seeds a battery broadcast,
 * manual brightness 128, the overlay permission and the quick tool switched on in style 0. A bar
 * button sends an intent to YStBatterySaveService, which is read from the application's
 * started-service queue and run with Start.run. These reads pop the queue, so tests consume
 * service intents in the order they were sent. The static helpers are shared with other test
 * classes.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.service.BatterySaveServiceTest;
import jp.co.weltalin.android.ysmarttool.service.YStBatterySaveService;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStNotificationSettingActivity;
import stubs.StubServer;

/** The quick tool's jobs: its notification bar and buttons, night mode, quick cache, alarms, settings. */
@RunWith(RobolectricTestRunner.class)
public class QuickToolTest {
    /**
     * Set afresh in setUp for each test.
     */
    Application app;
    NotificationManager nm;
    ContentResolver cr;

    /** Process-wide singletons keep the first test's context and state: each test starts afresh. */
    public static void reset() throws Exception {
        BatterySaveServiceTest.resetSingletons();
        // Clears QuickToolManager's static instance field by reflection, so a manager kept from an
        // earlier test is dropped.
        java.lang.reflect.Field f = QuickToolManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // Must run before anything else touches the singletons, or they would keep the previous
        // test's context and state.
        reset();
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        cr = app.getContentResolver();
        // A sticky broadcast, so readers of ACTION_BATTERY_CHANGED get level 60 of 100. Status 3
        // is BatteryManager's discharging status. The settings test expects level 60 in the
        // noti_bat_60 icon.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 60)
                .putExtra("scale", 100).putExtra("status", 3));
        // Mode 0 is manual brightness. The value 128 is the day brightness that the night test
        // expects to be restored.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 128);
        // Granted by default; the permission test revokes it first.
        ShadowSettings.setCanDrawOverlays(true);
        // Quick tool on with notification type 0, the style whose drawables are the qt_bk set.
        // commit writes synchronously, before the first service command reads it.
        app.getSharedPreferences("quick_tool_file", 0).edit().putBoolean("is_quick_tool_on", true)
                .putInt("notification_type", 0).commit();
    }

    static Intent command(String action) {
        // An intent naming the battery save service by class name, carrying the given action
        // string.
        return Start.intent(YStBatterySaveService.class.getName(), null, null).setAction(action);
    }

    /**
     * Fetches notification 200, checks its layout and inflates its RemoteViews into a throwaway
     * parent, so buttons can be clicked and drawables inspected.
     */
    View bar() {
        Notification n = shadowOf(nm).getNotification(200);
        assertEquals(R.layout.layout_quick_tool, n.contentView.getLayoutId());
        return n.contentView.apply(app, new FrameLayout(app));
    }

    /**
     * The resource id the image's drawable was created from, as recorded by Robolectric.
     */
    static int drawn(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * The resource id behind the background of the view with the given id inside the bar.
     */
    static int background(View bar, int id) {
        return shadowOf(bar.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The night overlays attached to the screen. */
    static List<View> overlays() {
        // Scans every window held by Robolectric's window manager and keeps only those whose
        // layout type is TYPE_SYSTEM_OVERLAY, so other windows do not count.
        List<View> out = new ArrayList<View>();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY) out.add(v);
        }
        return out;
    }

    /** MemTotal of the machine's /proc/meminfo, in bytes, which the memory loader reads. */
    public static long totalMemory() throws Exception {
        // Reads the host's real /proc/meminfo, the same file the code under test reads. A line
        // "MemTotal: 8000000 kB" has its non-digits stripped to 8000000, and times 1024 gives
        // 8192000000 bytes.
        java.util.Scanner in = new java.util.Scanner(new File("/proc/meminfo"));
        try {
            while (in.hasNextLine()) {
                String line = in.nextLine();
                if (line.startsWith("MemTotal:")) return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
            }
        } finally {
            in.close();
        }
        // Reached only if the file has no MemTotal line.
        throw new AssertionError("no MemTotal");
    }

    /**
     * Replaces the ActivityManager's memory info, so a check of free memory sees exactly this
     * availMem.
     */
    public static void setFree(long bytes) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = bytes;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(mi);
    }

    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Checks up to 200 times, running main-looper work and sleeping 25 ms between checks,
        // about five seconds in all. This lets results posted from background threads arrive.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Returns the final check, so the caller asserts on the result rather than on a timeout.
        return condition.call();
    }

    /**
     * Waits until some request received by the stub server has a path containing "/<path>/RV=".
     */
    public static boolean touched(final String path) throws Exception {
        return waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (StubServer.Request r : StubServer.received()) {
                    if (r.path.contains("/" + path + "/RV=")) return true;
                }
                return false;
            }
        });
    }

    @Test
    public void barShowsRemainingTimeInItsStyleAndEachButtonRunsItsAction() throws Exception {
        Start.run(command("update_notification"));
        View bar = bar();
        // The estimate in ms divided by 3600000 gives whole hours, capped at 99 for two digits.
        // For example, 19800000 ms gives 5. Then hour % 10 picks the ones-digit image in the dark
        // digit set chosen by batteryDigitSetIndex.
        int hour = (int) Math.min(99, RemainTimeEstimator.getInstance(app).getEstimate() / 3600000);
        QuickToolSettings s = new QuickToolSettings(app);
        assertEquals(QuickToolSettings.remainingHourDigitsDark[s.batteryDigitSetIndex(hour)][hour % 10],
                drawn(bar.findViewById(R.id.quick_remaining_hours_0x)));
        // Style 0 from setUp gives the qt_bk home background.
        assertEquals(R.drawable.qt_bk_home, background(bar, R.id.quick_home_icon));

        // each button sends its action to the running service, which opens its screen
        org.robolectric.android.controller.ServiceController<YStBatterySaveService> service =
                org.robolectric.Robolectric.buildService(YStBatterySaveService.class).create();
        while (shadowOf(app).getNextStartedService() != null) continue;
        // Each row pairs a button id with what it must open: either the URI the opened intent
        // carries, or the activity class opened with referrer quick_tool.
        Object[][] buttons = {
                {R.id.quick_home, "yjsmarttool://optimize/memory?referrer=quick_tool"},
                {R.id.quick_remaining, "yjsmarttool://battery/motto?referrer=quick_tool"},
                {R.id.quick_optimize, "yjsmarttool://onetap_optimize"},
                {R.id.quick_cache_clean, QuickCacheActivity.class},
                {R.id.quick_night_mode, QuickNightActivity.class},
                {R.id.quick_settings, YStNotificationSettingActivity.class}};
        for (Object[] b : buttons) {
            bar.findViewById((Integer) b[0]).performClick();
            Intent sent = shadowOf(app).getNextStartedService();
            assertEquals(YStBatterySaveService.class.getName(), sent.getComponent().getClassName());
            // Delivers the click's intent to the service's onStartCommand with start id 1. The
            // service then starts the activity read next.
            service.withIntent(sent).startCommand(0, 1);
            Intent opened = shadowOf(app).getNextStartedActivity();
            if (b[1] instanceof String) {
                assertEquals(b[1], opened.getDataString());
            } else {
                assertEquals(((Class<?>) b[1]).getName(), opened.getComponent().getClassName());
                assertEquals("quick_tool", opened.getStringExtra("param_referrer"));
            }
        }
        assertTrue(touched("quick_tool/click/unlock/home"));
        // The remaining-time click's log includes the digit set index computed above.
        assertTrue(touched("quicktool/due_time/click/" + s.batteryDigitSetIndex(hour)));
        assertTrue(touched("quick_tool/click/unlock/setting"));
    }

    @Test
    public void nightModeDimsAtTheChosenLevelAndTurningItOffRestoresTheDay() throws Exception {
        Start.run(command("update_notification"));
        bar().findViewById(R.id.quick_night_mode).performClick();
        // The night button's service intent, run through Start, yields the night activity.
        QuickNightActivity night = (QuickNightActivity) Start.run(shadowOf(app).getNextStartedService()).activity;

        // the saved level (middle by default) is replayed
        assertEquals(26, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        // Turning night mode on adds exactly one overlay, at alpha 100 and brightness 26 for the
        // middle level.
        assertEquals(1, overlays().size());
        assertEquals(Color.argb(100, 0, 0, 0), ((ColorDrawable) overlays().get(0).getBackground()).getColor());
        // The bar is redrawn with the night-on icon.
        assertEquals(R.drawable.qt_bk_night_on, background(bar(), R.id.quick_night_mode_icon));

        // The hard level lowers brightness to 25 and raises alpha to 150. The overlay count stays
        // 1, so the existing overlay is replaced rather than stacked.
        night.findViewById(R.id.night_mode_hard).performClick();
        assertEquals(25, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(1, overlays().size());
        assertEquals(Color.argb(150, 0, 0, 0), ((ColorDrawable) overlays().get(0).getBackground()).getColor());

        // The no button sends a service intent, which must be run before the day is restored.
        night.findViewById(R.id.ButtonNo).performClick();
        Start.run(shadowOf(app).getNextStartedService());
        assertTrue(night.isFinishing());
        // Brightness returns to the 128 seeded in setUp, and the overlay is removed.
        assertEquals(128, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, overlays().size());
        assertEquals(R.drawable.qt_bk_night_off, background(bar(), R.id.quick_night_mode_icon));

        // night was on with no saved day brightness: turning it off falls back to 100
        app.getSharedPreferences("quick_tool_file", 0).edit().putInt("night_state", 1).remove("day_value").commit();
        // Opening the activity directly with night_state 1 turns night off. The off toast is the
        // last one shown.
        Start.Screen off = Start.run(new Intent(app, QuickNightActivity.class));
        assertEquals(100, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(app.getString(R.string.quick_tool_night_mode_off_toast), off.toasts.get(off.toasts.size() - 1));
    }

    @Test
    public void withoutTheOverlayPermissionTheBarIsDrawnOnceAndNightAsksForIt() throws Exception {
        // Without the overlay permission, drawing the bar is followed by no further service start.
        ShadowSettings.setCanDrawOverlays(false);
        Start.run(command("update_notification"));
        assertNotNull(shadowOf(nm).getNotification(200));
        assertNull(shadowOf(app).getNextStartedService());

        bar().findViewById(R.id.quick_night_mode).performClick();
        Start.Screen s = Start.run(shadowOf(app).getNextStartedService());
        // The night click then opens no activity, leaves night state 0 and shows a toast about the
        // overlay setting.
        assertNull(s.activity);
        assertEquals(0, new QuickToolSettings(app).getNightState());
        assertEquals(app.getString(R.string.quick_tool_night_mode_overlays_setting_toast), s.toasts.get(0));
    }

    @Test
    public void quickCacheOpensTheDeleteDialogAndClosesWithIt() throws Exception {
        Start.run(command("update_notification"));
        bar().findViewById(R.id.quick_cache_clean).performClick();
        // Quick cache opens an activity whose fragment tagged "dialog" is already showing. It logs
        // a show event from quick_tool.
        QuickCacheActivity a = (QuickCacheActivity) Start.run(shadowOf(app).getNextStartedService()).activity;
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(touched("quicktool/cache_delete/show/from/quick_tool"));

        // Cancel dismisses the dialog. Idling lets the dismissal callbacks run, after which the
        // activity is finishing.
        dialog.getDialog().findViewById(R.id.CancelButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void alarmsCheckFreeMemoryAndCacheForTheBar() throws Exception {
        long total = totalMemory();
        // Free memory is set to a tenth of the host's total, which gives the "bad" optimize title
        // below.
        setFree(total / 10);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm optimize = null, cache = null;
        // Finds the two alarms by the action saved in each alarm's PendingIntent.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if ("action_optimize_alarm".equals(i.getAction())) optimize = a;
            if ("action_cache_alarm".equals(i.getAction())) cache = a;
        }
        // The optimize check repeats every 15 minutes and the cache check every hour.
        assertEquals(15 * 60000L, optimize.interval);
        assertEquals(3600000L, cache.interval);

        // The receiver's work finishes on another thread, so the notification is polled for.
        fire(optimize);
        assertTrue(waitFor(() -> shadowOf(nm).getNotification(104) != null));
        Notification n = shadowOf(nm).getNotification(104);
        View v = n.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.notification_optimize_title_bad),
                ((TextView) v.findViewById(R.id.notification_opt_title)).getText().toString());
        assertEquals("yjsmarttool://onetap_optimize", shadowOf(n.contentIntent).getSavedIntent().getDataString());
        // After a notification the optimize state becomes 2.
        assertTrue(waitFor(() -> new QuickToolSettings(app).getOptimizeState() == 2));

        // at most once in 10 hours
        nm.cancel(104);
        // A second firing right away is ignored. After a 500 ms wait and an idle, notification 104
        // is still absent.
        fire(optimize);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(104));

        // hourly: the cache found in other apps' cache folders sets the cache state
        shadowOf(app.getPackageManager()).installPackage(pkg("com.example.big"));
        // Builds another package's external cache folder by swapping this app's package name for
        // the installed package's name in the path.
        File dir = new File(app.getExternalCacheDir().getAbsolutePath().replace(app.getPackageName(), "com.example.big"));
        dir.mkdirs();
        RandomAccessFile f = new RandomAccessFile(new File(dir, "blob"), "rw");
        // A 300 MiB file raises the cache state to 1.
        f.setLength(300L * 1024 * 1024);
        f.close();
        fire(cache);
        assertTrue(waitFor(() -> new QuickToolSettings(app).getCacheState() == 1));
        // caches past the int range still count as large
        f = new RandomAccessFile(new File(dir, "blob"), "rw");
        // 3 GiB is 3221225472 bytes, beyond Integer.MAX_VALUE of 2147483647. The state must still
        // rise, here to 2.
        f.setLength(3L * 1024 * 1024 * 1024);
        f.close();
        fire(cache);
        assertTrue(waitFor(() -> new QuickToolSettings(app).getCacheState() == 2));
    }

    /** Android's part: an alarm's explicit broadcast reaches the receiver the manifest declares. */
    void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Calls the receiver directly with the alarm's saved intent, standing in for the system's
        // delivery.
        new QuickAlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
    }

    /**
     * Minimal PackageInfo, with the name set on both the package and its ApplicationInfo, for the
     * shadow package manager to list.
     */
    static android.content.pm.PackageInfo pkg(String name) {
        android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
        pi.packageName = name;
        pi.applicationInfo = new android.content.pm.ApplicationInfo();
        pi.applicationInfo.packageName = name;
        return pi;
    }

    @Test
    public void settingsScreenSavesStyleAndIconAndTurnsTheBarOff() throws Exception {
        Start.run(command("update_notification"));
        bar().findViewById(R.id.quick_settings).performClick();
        YStNotificationSettingActivity a = (YStNotificationSettingActivity) Start.run(shadowOf(app).getNextStartedService()).activity;
        assertTrue(touched("setting/quick_tool/notification_setting/show/from/quick_tool"));

        // Choosing white saves type 1. Running the queued service intent redraws the bar with the
        // qt_wh drawables.
        a.findViewById(R.id.quick_tool_white).performClick();
        assertEquals(1, new QuickToolSettings(app).getNotificationType());
        Start.run(shadowOf(app).getNextStartedService());
        assertEquals(R.drawable.qt_wh_home, background(bar(), R.id.quick_home_icon));

        a.findViewById(R.id.LayoutShowBatteryLogBatteryRemainPercent).performClick();
        assertEquals(NotificationIconStyle.REMAIN_PERCENT, new QuickToolSettings(app).getNotificationIconStyle());
        Start.run(shadowOf(app).getNextStartedService());
        // getIdentifier returns 0 when noti_bat_60 does not exist, in which case noti_bat_0 is
        // expected. Level 60 comes from setUp's broadcast.
        int icon = app.getResources().getIdentifier("noti_bat_60", "drawable", app.getPackageName());
        assertEquals(icon == 0 ? R.drawable.noti_bat_0 : icon, shadowOf(nm).getNotification(200).getSmallIcon().getResId());

        ((android.widget.CompoundButton) a.findViewById(R.id.LayoutQuickToolToggle).findViewById(R.id.ToggleState)).setChecked(false);
        // Switching off saves the setting, makes the style and icon options unclickable and sends
        // change_auto_battery_save. Running that intent removes notification 200.
        assertFalse(new QuickToolSettings(app).isQuickToolOn());
        assertFalse(a.findViewById(R.id.quick_tool_black).isClickable());
        assertFalse(a.findViewById(R.id.LayoutShowBatteryLogBatteryDecreaseSpeed).isClickable());
        Intent told = shadowOf(app).getNextStartedService();
        assertEquals("change_auto_battery_save", told.getAction());
        Start.run(told);
        assertNull(shadowOf(nm).getNotification(200));
    }
}
