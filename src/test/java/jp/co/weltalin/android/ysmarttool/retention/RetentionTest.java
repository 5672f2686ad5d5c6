/*
 * Checks that launching the battery-use result screen stores today's date as the first-launch date
 * in the retention preferences and sends a beacon named after that date, counting the requests the
 * stub server received. setUp resets the app singletons before starting the stub server and
 * fetching the application. The test counts the beacon before and after two launches to show it
 * goes out once a day. It then overwrites the stored date to show the beacon follows the stored
 * value, not the current day.
 */
package jp.co.weltalin.android.ysmarttool.retention;

import static org.junit.Assert.assertEquals;
import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.touched;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.service.BatterySaveServiceTest;
import jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result.YStBatteryUseResultActivity;
import stubs.StubServer;

/** The first-launch date is stored once and its beacon goes out once a day. */
@RunWith(RobolectricTestRunner.class)
public class RetentionTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        BatterySaveServiceTest.resetSingletons();
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Counts received requests whose path contains the name between a slash and "/RV=", so the
     * name must be a whole path segment followed by that parameter; two sends of one day's beacon
     * give 2.
     */
    int sent(String name) {
        int n = 0;
        for (StubServer.Request r : StubServer.received()) {
            if (r.path.contains("/" + name + "/RV=")) n++;
        }
        return n;
    }

    @Test
    public void firstLaunchDateIsKeptAndReportedOnceADay() throws Exception {
        // The same yyyy-MM-dd string, in the default time zone, is compared with the stored
        // preference and used in the beacon path.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN).format(new Date());
        String beacon = "retention/first_launch/" + today;
        // The assertion below is relative to this count rather than to zero.
        int before = sent(beacon);
        Start.run(new Intent(app, YStBatteryUseResultActivity.class));
        assertEquals(today, app.getSharedPreferences("retention_measurement.xml", 0).getString("first_launch_date", null));
        assertTrue(touched(beacon));
        Start.run(new Intent(app, YStBatteryUseResultActivity.class));
        // Called before counting, so the count covers what both launches queued.
        Start.idle();
        assertEquals(before + 1, sent(beacon));
        // a later day still reports the stored first date
        app.getSharedPreferences("retention_measurement.xml", 0).edit().putString("first_launch_date", "2026-01-02").commit();
        Start.run(new Intent(app, YStBatteryUseResultActivity.class));
        assertTrue(touched("retention/first_launch/2026-01-02"));
    }
}
