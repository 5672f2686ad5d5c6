/*
 * Robolectric tests for the popup shown after the battery save service receives a
 * power-disconnected intent. They cover what the popup shows, its buttons and beacons, the rules
 * on how often it may appear, and the receiver that fetches its feed and re-arms its alarm. setUp
 * resets singletons, posts a sticky 35/100 discharging battery broadcast, installs three apps and
 * reports one other running process, so the popup has a level and an app count to show. unplug()
 * runs the service; a null screen activity means the popup was held back. The tests move the
 * last-shown time by rewriting the popup's preference file.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result;

import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.touched;
import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.service.BatterySaveServiceTest;
import jp.co.weltalin.android.ysmarttool.service.YStBatterySaveService;
import stubs.StubServer;

/** The battery result popup after unplugging: what it shows, its buttons, its intervals and its feed alarm. */
@RunWith(RobolectricTestRunner.class)
public class BatteryUseResultTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        // Singletons are reset first so an estimate or flag left by an earlier test cannot change
        // what is shown.
        BatterySaveServiceTest.resetSingletons();
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Level 35 out of scale 100 gives the "35" read below.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 35).putExtra("scale", 100)
                .putExtra("status", android.os.BatteryManager.BATTERY_STATUS_DISCHARGING));
        for (int i = 0; i < 3; i++) Start.installApp("com.example.app" + i, "App " + i);
        // other processes are visible on this device
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.app0", 4242, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(other));
    }

    Start.Screen unplug() throws Exception {
        return Start.run(new Intent(app, YStBatterySaveService.class).setAction(Intent.ACTION_POWER_DISCONNECTED));
    }

    android.content.SharedPreferences prefs() {
        // Mode 0 is the private mode; this file holds the popup's counters and last-shown time.
        return app.getSharedPreferences("pref_ysmarttool_battery_use_result", 0);
    }

    @Test
    public void unplugShowsLevelTimeAppsAndFeedLinkAndOptimizeOpensOneTap() throws Exception {
        final Start.Screen screen = unplug();
        assertTrue(screen.activity instanceof YStBatteryUseResultActivity);
        final YStBatteryUseResultActivity popup = (YStBatteryUseResultActivity) screen.activity;
        assertEquals("35", ((TextView) popup.findViewById(R.id.BatteryPopupBatteryLevelText)).getText().toString());
        assertEquals(app.getString(R.string.battery_popup_number_bg_apps, 3),
                ((TextView) popup.findViewById(R.id.BatteryPopupNumberBackgroundApps)).getText().toString());
        long millis = RemainTimeEstimator.getInstance(app).getEstimate();
        // An estimate of 5,400,000 ms gives hours 1 and minutes 30, so the four digit images must
        // carry levels 0, 1, 3 and 0.
        int hours = (int) (millis / 3600000), minutes = (int) (millis / 60000 % 60);
        assertEquals(hours / 10, ((ImageView) popup.findViewById(R.id.BatteryPopupHour2Digit)).getDrawable().getLevel());
        assertEquals(hours % 10, ((ImageView) popup.findViewById(R.id.BatteryPopupHour1Digit)).getDrawable().getLevel());
        assertEquals(minutes / 10, ((ImageView) popup.findViewById(R.id.BatteryPopupMinute2Digit)).getDrawable().getLevel());
        assertEquals(minutes % 10, ((ImageView) popup.findViewById(R.id.BatteryPopupMinute1Digit)).getDrawable().getLevel());
        // the recommend link is the feed's item, not installed here
        assertTrue(waitFor(new Callable<Boolean>() {
            // Polled because the feed item's text arrives after the popup opens.
            public Boolean call() {
                return "写真をまとめてバックアップ".equals(((TextView) popup.findViewById(R.id.ImageRecommendText)).getText().toString());
            }
        }));
        assertTrue(touched("entry_point/battery_result/link/id/photo_backup/show"));

        // Cleared so the next started activity is the one from the optimize button.
        shadowOf(app).clearNextStartedActivities();
        popup.findViewById(R.id.ButtonOptimize).performClick();
        Intent oneTap = shadowOf(app).getNextStartedActivity();
        // The optimize button opens the one-tap link with referrer "battery_result" and finishes
        // the popup.
        assertEquals("yjsmarttool://onetap_optimize", oneTap.getDataString());
        assertEquals("battery_result", oneTap.getStringExtra("param_referrer"));
        assertTrue(popup.isFinishing());
        assertTrue(touched("battery_popup_unplug/click/1/1"));

        // within the hour a second unplug shows nothing
        shadowOf(app).clearNextStartedActivities();
        // An unplug right after the first one shows nothing.
        assertNull(unplug().activity);
    }

    @Test
    public void fifthCloseInARowStretchesTheIntervalToTwelveHoursAndTheSettingStopsIt() throws Exception {
        // Four closes in a row are already counted, so this close is the fifth and marks the popup
        // as disliked.
        prefs().edit().putInt("num_times_canceled_battery_popup_continuously", 4).commit();
        YStBatteryUseResultActivity popup = (YStBatteryUseResultActivity) unplug().activity;
        popup.findViewById(R.id.ButtonClose).performClick();
        // The lifecycle calls are made by hand so the counting done on pause and destroy runs.
        popup.onPause();
        popup.onDestroy(); // as Android does once the finished popup goes
        assertTrue(prefs().getBoolean("is_disliked_battery_popup", false));
        assertTrue(touched("battery_popup_unplug/close/1/1"));

        // Two hours since the last show is still held back; thirteen hours is enough, which places
        // the stretched interval between the two.
        prefs().edit().putLong("pre_time_show_battery_popup", System.currentTimeMillis() - 2 * 3600000L).commit();
        assertNull(unplug().activity);
        prefs().edit().putLong("pre_time_show_battery_popup", System.currentTimeMillis() - 13 * 3600000L).commit();
        assertTrue(unplug().activity instanceof YStBatteryUseResultActivity);

        // A last-shown time of 0 removes the interval as a cause; turning the notification setting
        // off alone holds the popup back.
        prefs().edit().putLong("pre_time_show_battery_popup", 0).commit();
        jp.co.weltalin.android.ysmarttool.system.AppPreferences.getInstance().setBoolean(app, "settings_notification", false);
        assertNull(unplug().activity);
    }

    @Test
    public void feedAlarmDownloadsTheFeedAndSchedulesTomorrowAfternoon() throws Exception {
        Start.run(new Intent(app, YStBatteryUseResultAdDownloadReceiver.class));
        // Waits until the feed path has been requested from the stub server.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (StubServer.Request r : StubServer.received()) {
                    if (r.path.equals("/smarttool/battery_use_result.xml")) return true;
                }
                return false;
            }
        }));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Calendar next = Calendar.getInstance();
        // Keeps the trigger time of the last alarm aimed at this receiver; if there is none, next
        // stays at now and the day check fails.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().equals(YStBatteryUseResultAdDownloadReceiver.class.getName())) {
                next.setTimeInMillis(a.triggerAtTime);
            }
        }
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // On the last day of the year, tomorrow's DAY_OF_YEAR is 1, and a correct alarm still
        // matches.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        // The hour must fall from 12 to 15 inclusive.
        assertTrue(next.get(Calendar.HOUR_OF_DAY) >= 12 && next.get(Calendar.HOUR_OF_DAY) <= 15);
    }
}
