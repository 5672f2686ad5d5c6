package jp.co.weltalin.android.ysmarttool.ui.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;
import stubs.StubServer;

/** The optimize tab's jobs, each from its deep link as the program starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = OptimizeTabTest.Device.class)
public class OptimizeTabTest {

    static final long MB = 1024L * 1024L;

    /** The device's process side: what is stopped frees memory. */
    @Implements(ActivityManager.class)
    public static class Device extends ShadowActivityManager {
        static final List<String> stopped = new ArrayList<String>();
        static long freedPerApp;

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            synchronized (stopped) {
                stopped.add(packageName);
            }
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            getMemoryInfo(mi);
            mi.availMem += freedPerApp;
            setMemoryInfo(mi);
        }
    }

    Context app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        Device.stopped.clear();
        Device.freedPerApp = totalMemory() / 10;
        setFree(totalMemory() / 4 + MB);
    }

    /** MemTotal of the machine's /proc/meminfo, in bytes: the meter's total. */
    static long totalMemory() throws Exception {
        BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("MemTotal:")) return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
            }
        } finally {
            in.close();
        }
        throw new AssertionError("no MemTotal");
    }

    static void setFree(long bytes) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = bytes;
        mi.totalMem = bytes * 4;
        ((ShadowActivityManager) shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE))).setMemoryInfo(mi);
    }

    static YStHomeActivity link(String uri) throws Exception {
        return (YStHomeActivity) Start.run(Start.intent(Intent.ACTION_VIEW, uri, null)).activity;
    }

    static Fragment segment(YStHomeActivity a, String tag) {
        return ((OptimizeFragment) a.getSupportFragmentManager().findFragmentById(R.id.content))
                .getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Runs the main looper until the condition holds (background work posts its results). */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.call()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return condition.call();
    }

    static boolean touched(final String part) throws Exception {
        return waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (StubServer.Request r : StubServer.received()) {
                    if (r.path.contains("/" + part + "/RV=")) return true;
                }
                return false;
            }
        });
    }

    static int drawn(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    static final int[] PERCENT_DIGITS = {
            R.drawable.bat_battery_digit_time_0, R.drawable.bat_battery_digit_time_1,
            R.drawable.bat_battery_digit_time_2, R.drawable.bat_battery_digit_time_3,
            R.drawable.bat_battery_digit_time_4, R.drawable.bat_battery_digit_time_5,
            R.drawable.bat_battery_digit_time_6, R.drawable.bat_battery_digit_time_7,
            R.drawable.bat_battery_digit_time_8, R.drawable.bat_battery_digit_time_9};

    /** The free percent the meter's two digits show. */
    static int shownPercent(View meter) {
        View digits = meter.findViewById(R.id.LayoutOptMeterEmptyPercent);
        int ten = drawn(digits.findViewById(R.id.ImgDigitTen));
        int one = drawn(digits.findViewById(R.id.ImgDigitOne));
        int t = 0, o = -1;
        for (int i = 0; i < 10; i++) {
            if (PERCENT_DIGITS[i] == ten) t = i;
            if (PERCENT_DIGITS[i] == one) o = i;
        }
        return t * 10 + o;
    }

    /** A launcher app installed on the device. */
    static void install(String pkg, boolean system) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.processName = pkg;
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ai.sourceDir = "/data/app/" + pkg + ".apk";
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        ActivityInfo act = new ActivityInfo();
        act.packageName = pkg;
        act.processName = pkg;
        act.name = pkg + ".Main";
        act.applicationInfo = ai;
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = act;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    @Test
    public void memoryMeterShowsTheFreeShare() throws Exception {
        final long total = totalMemory();
        setFree(total * 37 / 100 + MB);
        YStHomeActivity a = link("yjsmarttool://optimize/memory");
        final View meter = segment(a, "optimize_fragment_ceil").getView().findViewById(R.id.LayoutMemoryInfo);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) meter.findViewById(R.id.ImgTextStatus)).getDrawable() != null;
            }
        }));
        assertEquals(37, shownPercent(meter));
        // 21..40 % free reads "normal" on a yellow meter
        assertEquals(R.drawable.opt_memory_meter_txt_normal, drawn(meter.findViewById(R.id.ImgTextStatus)));
        assertEquals(R.drawable.opt_meter_bg_yellow, drawn(meter.findViewById(R.id.ImgBackground)));
    }

    @Test
    public void optimizeStopsBackgroundAppsButTheIgnoredOnes() throws Exception {
        install("com.example.game", false);
        install("com.example.keep", false);
        install("com.example.system", true);
        KillIgnoreList.load(app).withPackage("com.example.keep").save();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(104, new Notification());

        final YStHomeActivity a = link("yjsmarttool://optimize/memory?directrun=true");
        assertTrue(touched("optimize/click"));
        assertEquals("[com.example.game]", Device.stopped.toString());
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownPopup(a) != null;
            }
        }));
        assertNull("notification 104 is cancelled", shadowOf(nm).getNotification(104));
        // 25 % free before, 35 % after: the popup counts the gain
        assertEquals("10", ((android.widget.TextView) shownPopup(a).findViewById(R.id.TextCountUp)).getText().toString());
        assertEquals(35, shownPercent(segment(a, "optimize_fragment_ceil").getView().findViewById(R.id.LayoutMemoryInfo)));
    }

    static void press(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void theThirdPressSuggestsTheBrowserWhenItIsAbsent() throws Exception {
        final YStHomeActivity a = link("yjsmarttool://optimize/memory");
        final MemoryOptimizeFragment button = (MemoryOptimizeFragment) segment(a, "optimize_fragment_bottom");
        for (int i = 1; i <= 3; i++) {
            assertNull(dialog(a));
            press(button.getView().findViewById(R.id.ViewButtonClickArea));
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !button.isOptimizing;
                }
            }));
        }
        assertTrue(dialog(a) instanceof BrowserIntroDialog);
        assertTrue(touched("browser_introduce_dialog/show"));
    }

    static Fragment dialog(YStHomeActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BrowserIntroDialog) return f;
        }
        return null;
    }

    static View shownPopup(YStHomeActivity a) {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }
}
