/*
 * Checks the Application's start against the stub server, which starts once before the class. The
 * start is expected to set up distribution, log a session, build the storage service, run the SDK
 * client and arm three alarms. A second onCreate must keep the once-only work. The launch beacon
 * is sent once a day, page views reach the ad server, and handled exceptions are reported.
 * Received polls the server for up to 5 s, because the beacons leave on worker threads.
 */
package jp.co.weltalin.android.ysmarttool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import jp.co.weltalin.android.ysmarttool.distribution.DistributionManager;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.transport.SdkClient;

@RunWith(RobolectricTestRunner.class)
public class YStApplicationTest {

    @BeforeClass
    public static void server() throws Exception {
        stubs.StubServer.start();
    }

    /**
     * Names each scheduled alarm by its saved intent's short component class name, plus "#action"
     * when the intent has one, e.g. ".quick_tool.QuickAlarmReceiver#action_cache_alarm"; an alarm
     * whose intent has no component throws here.
     */
    static List<String> alarmTargets(Context c) {
        List<String> out = new ArrayList<String>();
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            out.add(i.getComponent().getShortClassName() + (i.getAction() == null ? "" : "#" + i.getAction()));
        }
        return out;
    }

    /** Job 1: the start runs every step; a second start redoes none of the once-only work. */
    @Test
    public void startRunsEveryStepAndTheSecondStartKeepsTheOnceOnlyWork() throws Exception {
        YStApplication app = (YStApplication) RuntimeEnvironment.getApplication();
        DistributionManager distribution = DistributionManager.getInstance(app);
        assertTrue(distribution.isInitialized());
        assertTrue(distribution.getMessage(), distribution.getMessage().startsWith("配布元: "));
        // The first SmartBeat log entry must be the session start; with no entries get(0) throws.
        assertEquals("session started for " + app.getPackageName(), ShadowLog.getLogsForTag("SmartBeat").get(0).msg);
        assertNotNull(app.getService());
        assertFalse(app.getService().getVolumes(true).isEmpty());
        assertTrue(new SdkClient().isRunning());
        List<String> alarms = alarmTargets(app);
        assertTrue(alarms.toString(), alarms.contains(".receiver.DailyLogReceiver"));
        assertTrue(alarms.contains(".quick_tool.QuickAlarmReceiver#action_optimize_alarm"));
        assertTrue(alarms.contains(".quick_tool.QuickAlarmReceiver#action_cache_alarm"));

        // The stored message is replaced before the second start, so the assertion below fails if
        // that start writes the message again.
        app.getSharedPreferences("distribution", 0).edit().putString("message", "kept").commit();
        app.onCreate();
        assertEquals("kept", distribution.getMessage());
        // The second start must not change how many alarms are scheduled.
        assertEquals(alarms.size(), alarmTargets(app).size());
    }

    /** Job 2: "launch/<version>" reaches the click-beacon server once a day; the Y!mobile form. */
    @Test
    public void launchBeaconIsSentOnceADay() throws Exception {
        YStApplication app = (YStApplication) RuntimeEnvironment.getApplication();
        // this install's B cookie tells its beacons from those of earlier tests' starts
        String b = "B=" + new jp.co.weltalin.android.ads.AdConfig(app, "YOUR_APP_ID", "pv", false).getBcookie();
        // The cookie limits the match to this install's requests; with atLeast 1 the poll stops at
        // the first match.
        assertEquals(1, Received.requests("click.example", "/track/launch/1.0/RV=1/", b, 1).size());
        app.onCreate();
        // Asking for 2 makes the poll wait its full 100 × 50 ms for a second beacon, and the test
        // expects it never to arrive.
        assertEquals(1, Received.requests("click.example", "/track/launch/1.0/RV=1/", b, 2).size());

        // The test expects that setting the Y!mobile flag and clearing the daily-count preferences
        // lets the next start send the beacon again, under the other path form.
        AppPreferences.getInstance().setBoolean(app,
                "jp.co.weltalin.android.ysmarttool.YStApplication.IS_YMOBILE_PREFERENCE_KEY", true);
        app.getSharedPreferences("unique_rd_count", 0).edit().clear().commit();
        app.onCreate();
        assertEquals(1, Received.requests("click.example", "/track/launch/1.0_ym_smp1404/", b, 1).size());
    }

    /** Job 6: a page view goes to the ad server under the page's id. */
    @Test
    public void trackPageViewSendsThePageView() throws Exception {
        YStApplication app = (YStApplication) RuntimeEnvironment.getApplication();
        assertTrue(YStApplication.trackPageView(app, "2080267583"));
        Intent service = null;
        // Drains every started service and keeps the last one whose class ends in ALService, which
        // Start.run then delivers.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().endsWith("ALService")) service = i;
        }
        Start.run(service);
        List<String> got = Received.requests("ad.example", "/ad?appid=YOUR_SERVICE_ID&pos=pv", 1);
        // Only the last matching request must carry the page id, because earlier starts may have
        // sent other page views.
        assertTrue(got.toString(), got.size() >= 1 && got.get(got.size() - 1).contains("page=2080267583"));
    }

    /** An application whose resources can be made to fail, as a broken install would. */
    public static class BrokenResourcesApp extends YStApplication {
        boolean broken;

        @Override
        public Resources getResources() {
            // Null resources make the storage lookup fail with a NullPointerException.
            return broken ? null : super.getResources();
        }
    }

    /** Job 7: when the storage volumes cannot be read, the exception is reported to SmartBeat. */
    @Test
    @Config(application = BrokenResourcesApp.class)
    public void getServiceReportsTheHandledException() throws Exception {
        BrokenResourcesApp app = (BrokenResourcesApp) RuntimeEnvironment.getApplication();
        // The cached service is cleared so that getService builds it again and reaches the broken
        // resources.
        Field service = YStApplication.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(app, null);
        app.broken = true;
        // The failure is caught: getService returns null instead of throwing.
        assertNull(app.getService());
        app.broken = false;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SmartBeat");
        ShadowLog.LogItem last = logs.get(logs.size() - 1);
        assertTrue(last.msg.startsWith("handled exception"));
        assertTrue(last.throwable instanceof NullPointerException);
        // With the resources restored, the next call builds the service.
        assertNotNull(app.getService());
    }

    /** The daily log alarm is armed for tomorrow, between 12:00 and 15:59. */
    @Test
    public void dailyLogAlarmIsTomorrowAfternoon() {
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().endsWith("DailyLogReceiver")) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(a.triggerAtTime);
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DATE, 1);
                // Day of year is taken from both Calendars, so a trigger on 1 January passes on 31
                // December.
                assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
                // Hours 12 to 15 inclusive cover 12:00 to 15:59.
                assertTrue(at.get(Calendar.HOUR_OF_DAY) >= 12 && at.get(Calendar.HOUR_OF_DAY) <= 15);
                assertEquals(AlarmManager.RTC_WAKEUP, a.type);
                return;
            }
        }
        // Reached only when no scheduled alarm targets DailyLogReceiver.
        throw new AssertionError("no daily log alarm");
    }
}
