/*
 * Runs the one-tap optimize screen from its link against a simulated device. setUp clears
 * quick-tool state and the stopped package, starts the request server, sets free memory to 30.2 %
 * of the total, installs one package and starts device(). device() is a background thread that
 * raises free memory once the optimizer stops a package. runUntil advances the main looper in
 * small steps until a condition holds. The tests use it to wait for the gain display, the screen's
 * finish and the banner ad, and also check that the ad feed is fetched at most once a day.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.setFree;
import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.totalMemory;
import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.touched;
import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.waitFor;
import static jp.co.weltalin.android.ysmarttool.ui.battery.OptimizeTabTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.ad.loader.ImageLoader;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest;
import jp.co.weltalin.android.ysmarttool.ui.activity.OneTapOptimizeIntentBuilder;
import stubs.StubServer;

/** One-tap optimize from its link: memory freed and the gain shown; the banner ad picked, shown and tapped. */
@RunWith(RobolectricTestRunner.class)
public class OneTapTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        QuickToolTest.reset();
        // stopped is static, so it is cleared before device() starts a new watcher for this test.
        stopped = null;
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // 302/1000 of the total is free before optimizing. device() raises it to 372/1000, a gain
        // of 70/1000, which is the 7 % the screen shows.
        setFree(totalMemory() * 302 / 1000);
        install("com.example.game", false);
        device();
    }

    OneTapActivity start(String referrer) throws Exception {
        // Gray mode and the referrer are set on the link the builder makes, and the referrer is
        // logged on start.
        Intent link = new OneTapOptimizeIntentBuilder().setGrayMode(true).setReferrer(referrer).build();
        return (OneTapActivity) Start.run(link).activity;
    }

    static boolean runUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Runs up to 300 rounds; each advances the main looper by 50 ms and sleeps 10 ms of real
        // time so background threads can run. The condition is checked once more at the end, so a
        // late true still counts.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return condition.call();
    }

    /** The device's part: the app the optimizer stops frees 7 % of the memory. */
    static void device() {
        final ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE));
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 30000;
            // The watch ends when a package is seen or after 30 seconds, and any exception ends it
            // quietly.
            while (stopped == null && System.currentTimeMillis() < end) {
                try {
                    // Robolectric's shadow reports the package last passed to
                    // killBackgroundProcesses, so a non-null value means the optimizer stopped
                    // one.
                    if (am.getBackgroundPackage() != null) {
                        // Free memory is raised before stopped is set, so a test that sees stopped
                        // can rely on the new amount.
                        setFree(totalMemory() * 372 / 1000);
                        stopped = am.getBackgroundPackage();
                    }
                    Thread.sleep(5);
                } catch (Exception e) {
                    return;
                }
            }
        });
        // A daemon thread does not keep the JVM alive if no package is ever stopped.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Written by the watcher thread and read by the tests, hence volatile.
     */
    static volatile String stopped;

    static int drawn(View v) {
        // Returns 0 when the view shows no image, otherwise the resource id its drawable was made
        // from.
        return ((ImageView) v).getDrawable() == null ? 0 : shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void linkFreesMemoryShowsTheGainAndCloses() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 104 is posted first so the test can check that optimizing removes it.
        nm.notify(104, new android.app.Notification());
        final OneTapActivity a = start("home_shortcut");
        assertTrue(touched("onetap/from/home_shortcut"));

        assertTrue(runUntil(() -> a.memoryOptimizeLayout.getVisibility() == View.VISIBLE));
        assertEquals("com.example.game", stopped);
        // the gain is 7 %: one digit, and no tens digit left from the counter's random values
        assertEquals(R.drawable.one_tap_contents_7, drawn(a.findViewById(R.id.memory_digit_1)));
        assertNull(((ImageView) a.findViewById(R.id.memory_digit_10)).getDrawable());
        assertNull(shadowOf(nm).getNotification(104));
        assertEquals(1, new QuickToolSettings(app).getOptimizeState());

        assertTrue(runUntil(() -> a.isFinishing()));
    }

    @Test
    public void bannerAdFetchedOnceShownOnceAndTappedOpensItsUri() throws Exception {
        // the device's clock is today's (the day checks read it); the first run fetches the feed and its images
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        OneTapActivity first = start("quick_tool");
        final Uri image = Uri.parse("http://img.example/smarttool/onetap_ad_low.png");
        // The cached image marks the first run's fetch as done before its feed requests are
        // counted.
        assertTrue(waitFor(() -> new ImageLoader(app).isCached(image)));
        int feeds = 0;
        for (StubServer.Request r : StubServer.received()) if (r.path.endsWith("/onetap_ad.json")) feeds++;

        OneTapActivity second = start("quick_tool");
        int again = 0;
        for (StubServer.Request r : StubServer.received()) if (r.path.endsWith("/onetap_ad.json")) again++;
        assertEquals("fetched at most once a day", feeds, again);

        // the ad shows on whichever screen finishes its entry animation with the image at hand, once a day
        final View ad1 = first.findViewById(R.id.ad), ad2 = second.findViewById(R.id.ad);
        assertTrue(runUntil(() -> ad1.getVisibility() == View.VISIBLE || ad2.getVisibility() == View.VISIBLE));
        // A condition that never holds runs all 300 rounds, which gives both screens time to
        // finish their animations before the check that at most one shows the ad.
        runUntil(() -> false);
        assertFalse(ad1.getVisibility() == View.VISIBLE && ad2.getVisibility() == View.VISIBLE);
        // Whichever screen shows the ad is the one tapped.
        View ad = ad1.getVisibility() == View.VISIBLE ? ad1 : ad2;

        ad.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // the live ad, not the one whose term has ended
        assertEquals("http://ad.example/onetap/promoted", opened.getDataString());
        // the tap is logged with the seconds since the screen opened
        assertTrue(waitFor(() -> {
            for (StubServer.Request r : StubServer.received()) {
                // The tap is found by a request path with a run of digits for the seconds.
                if (r.path.matches(".*/quick_tool/ad/tap/all/\\d+/RV=.*")) return true;
            }
            return false;
        }));
    }
}
