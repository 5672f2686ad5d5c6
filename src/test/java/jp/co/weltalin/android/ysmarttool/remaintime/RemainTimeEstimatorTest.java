package jp.co.weltalin.android.ysmarttool.remaintime;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ysmarttool.service.BatterySaveServiceTest;
import jp.co.weltalin.android.ysmarttool.system.BatteryStatus;

/** How readings teach the estimator the drain per level and the speed. */
@RunWith(RobolectricTestRunner.class)
public class RemainTimeEstimatorTest {
    Application app;
    RemainTimeEstimator estimator;

    @Before
    public void setUp() throws Exception {
        BatterySaveServiceTest.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50).putExtra("scale", 100));
        estimator = RemainTimeEstimator.getInstance(app);
    }

    static BatteryStatus level(int level, boolean charging) {
        return new BatteryStatus(level, charging ? 2 : 3, 100);
    }

    @Test
    public void dropsAreAveragedClampedAndClassified() {
        // 30 seeded rows of 840000 ms a level
        assertEquals(840000L * 50, estimator.getFullTime());
        long t = 1000000L;
        estimator.recordSample(level(50, false), t);
        estimator.recordSample(level(48, false), t + 1200000);
        // 600000 ms a level replaces the oldest seed: (29 * 840000 + 600000) / 30
        assertEquals(832000L * 50, estimator.getFullTime());
        assertEquals("slow", estimator.getSpeedLevel());

        // a level in 100 s is between a tenth and a half of the average
        estimator.recordSample(level(47, false), t + 1300000);
        assertEquals("normal", estimator.getSpeedLevel());

        // a level in one second is stored as the 40 s floor and reads as fast
        estimator.recordSample(level(46, false), t + 1301000);
        assertEquals((27 * 840000L + 600000 + 100000 + 40000) / 30 * 50, estimator.getFullTime());
        assertEquals("fast", estimator.getSpeedLevel());
    }

    @Test
    public void chargingAndRisingReadingsTeachNothing() {
        long t = 1000000L;
        estimator.recordSample(level(50, false), t);
        estimator.recordSample(level(49, true), t + 600000);
        estimator.recordSample(level(51, false), t + 700000);
        assertEquals(840000L * 50, estimator.getFullTime());

        // after the charger is plugged the next reading starts a new pair
        estimator.clearHistory();
        estimator.recordSample(level(40, false), t + 800000);
        estimator.recordSample(level(39, false), t + 1400000);
        assertEquals(832000L * 50, estimator.getFullTime());
    }
}
