/*
 * Robolectric tests that open the optimize tab through its deep links and check what each job
 * shows or starts: the memory and storage meters, memory optimizing and its popup, the delete-apps
 * and delete-cache dialogs, the filer, backup and game links, and the tutorial steps. setUp starts
 * the stub server, gives pending AsyncTasks a fresh executor and sets free memory to a quarter of
 * the host's total. Helpers then fake the device: installed launcher apps, running processes,
 * StatFs volumes and other apps' cache folders. Background results are awaited with waitFor, which
 * idles the main looper between checks. Logged requests are read back from the stub server, and
 * meter percentages from the digit drawables.
 */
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;
import stubs.StubServer;

/** The optimize tab's jobs, each from its deep link as the program starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptimizeTabTest {

    /**
     * Added to each free amount as a margin, so the free share lies just above the whole percent a
     * test expects; for example a quarter of the total plus one MB is a little over 25 %.
     */
    static final long MB = 1024L * 1024L;

    /**
     * The test application, set again in setUp before each test.
     */
    Context app;

    @Before
    public void setUp() throws Exception {
        // touched() later scans the requests this server has received.
        StubServer.start();
        // a fresh process: AsyncTasks left waiting by an earlier test must not hold up this one's
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(java.util.concurrent.Executors.newSingleThreadExecutor());
        app = RuntimeEnvironment.getApplication();
        // Without a later setFree, the memory meter reads 25, which the optimize test checks
        // before pressing.
        setFree(totalMemory() / 4 + MB);
    }

    /** MemTotal of the machine's /proc/meminfo, in bytes: the meter's total. */
    static long totalMemory() throws Exception {
        // Reads the host's /proc/meminfo, so the tests need a Linux-style machine; the FileReader
        // throws if the file is absent.
        BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                // All non-digits are stripped, so "MemTotal:  16000000 kB" becomes 16000000, and
                // multiplying by 1024 turns the kB figure into bytes.
                if (line.startsWith("MemTotal:")) return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
            }
        } finally {
            in.close();
        }
        // Reached only when no line starts with "MemTotal:".
        throw new AssertionError("no MemTotal");
    }

    /**
     * Looks up the shadow of the application's ActivityManager on each call, so it works from
     * static helpers without test state.
     */
    static ShadowActivityManager am() {
        return shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
    }

    static void setFree(long bytes) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.availMem = bytes;
        // totalMem is just four times the free amount; the percents the tests expect are worked
        // out against MemTotal from totalMemory instead.
        mi.totalMem = bytes * 4;
        // Replaces whatever MemoryInfo was set before, so a later call changes what the next meter
        // read sees.
        am().setMemoryInfo(mi);
    }

    /**
     * Builds an ACTION_VIEW intent for the uri, runs it through Start, and returns the first home
     * activity it produced, or null when none was.
     */
    static YStHomeActivity link(String uri) throws Exception {
        // an update notice may stand over the home
        for (android.app.Activity a : Start.run(Start.intent(Intent.ACTION_VIEW, uri, null)).activities) {
            if (a instanceof YStHomeActivity) return (YStHomeActivity) a;
        }
        return null;
    }

    /**
     * The OptimizeFragment in R.id.content keeps its segments as tagged child fragments:
     * "optimize_fragment_ceil" holds the meter and "optimize_fragment_bottom" the buttons, as the
     * tests use them.
     */
    static Fragment segment(YStHomeActivity a, String tag) {
        return ((OptimizeFragment) a.getSupportFragmentManager().findFragmentById(R.id.content))
                .getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Runs the main looper until the condition holds (background work posts its results). */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds, each idling the main looper by 50 ms of clock time and sleeping 20 ms
        // so background threads can post; that is about 4 s of real time.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // After the last round the condition's own result is returned, so a false comes back to
        // the caller's assertTrue rather than failing here.
        return condition.call();
    }

    /**
     * True once a received request path contains "/part/RV="; for the part "optimize/click" that
     * is a path holding "/optimize/click/RV=".
     */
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
        // Gives the resource id the ImageView's drawable was made from, so tests compare drawables
        // by id.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Index i holds the drawable for digit i, which lets shownPercent turn drawable ids back into
     * numbers.
     */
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
        // A tens image that matches no digit counts as 0, while an unmatched ones image leaves -1
        // and spoils the result; for example tens digit_3 and ones digit_7 give 3 * 10 + 7 = 37.
        int t = 0, o = -1;
        for (int i = 0; i < 10; i++) {
            if (PERCENT_DIGITS[i] == ten) t = i;
            if (PERCENT_DIGITS[i] == one) o = i;
        }
        return t * 10 + o;
    }

    /** A launcher app installed on the device. */
    public static void install(String pkg, boolean system) {
        // A code size of 0, for tests that do not look at sizes.
        install(pkg, system, 0);
    }

    /**
     * Registers the package with its stats and adds a launcher activity for it, so queries for
     * MAIN/LAUNCHER list the app.
     */
    static void install(String pkg, boolean system, long codeSize) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.processName = pkg;
        // The system flag lets tests check that system apps are left out, as the delete-apps list
        // does with com.example.system.
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ai.sourceDir = "/data/app/" + pkg + ".apk";
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        android.content.pm.PackageStats stats = new android.content.pm.PackageStats(pkg);
        // The code size is what the delete-apps test sorts by and sums when items are checked.
        stats.codeSize = codeSize;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(pi, stats);
        ActivityInfo act = new ActivityInfo();
        act.packageName = pkg;
        act.processName = pkg;
        act.name = pkg + ".Main";
        act.applicationInfo = ai;
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = act;
        // Each install adds one more resolve info to the same launcher intent, so several installs
        // build up one list.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    @Test
    public void memoryMeterShowsTheFreeShare() throws Exception {
        final long total = totalMemory();
        // Free is 37 % of MemTotal plus the margin, so the two digits must read 37.
        setFree(total * 37 / 100 + MB);
        YStHomeActivity a = link("yjsmarttool://optimize/memory");
        final View meter = segment(a, "optimize_fragment_ceil").getView().findViewById(R.id.LayoutMemoryInfo);
        // The status image stays empty until the background read has filled the meter in.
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
        // com.example.keep goes onto the saved ignore list, and com.example.system is flagged as a
        // system app.
        KillIgnoreList.load(app).withPackage("com.example.keep").save();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 104 is posted first so the test can check that optimizing cancels it.
        nm.notify(104, new Notification());

        // a process of another app runs, so the popup can tell how many apps were stopped
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, new String[] {"com.example.game"});
        // Only com.example.game is listed as running.
        am().setProcesses(java.util.Arrays.asList(other));

        final YStHomeActivity a = link("yjsmarttool://optimize/memory");
        final View meter = segment(a, "optimize_fragment_ceil").getView().findViewById(R.id.LayoutMemoryInfo);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) meter.findViewById(R.id.ImgTextStatus)).getDrawable() != null;
            }
        }));
        // The setUp amount: a quarter of the total plus the margin.
        assertEquals(25, shownPercent(meter));
        // the device: stopping the background apps frees memory, 25 % free becomes 35 %
        setFree(totalMemory() * 35 / 100 + MB);
        // a touch that a scroll takes over (cancelled) optimizes nothing
        View area = segment(a, "optimize_fragment_bottom").getView().findViewById(R.id.ViewButtonClickArea);
        // DOWN then CANCEL 50 ms later at the same point, which is the sequence a view gets when a
        // scroll takes the gesture.
        long t = android.os.SystemClock.uptimeMillis();
        area.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        area.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_CANCEL, 5, 5, 0));
        // isOptimizing stays false, showing the cancelled touch started no work.
        assertFalse(((MemoryOptimizeFragment) segment(a, "optimize_fragment_bottom")).isOptimizing);
        // A full DOWN/UP tap, this time counted as a press.
        press(area);
        assertTrue(touched("optimize/click"));
        // The shadow keeps the last package passed to killBackgroundProcesses, and that is the
        // running game.
        assertEquals("com.example.game", am().getBackgroundPackage());
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownPopup(a) != null;
            }
        }));
        assertNull("notification 104 is cancelled", shadowOf(nm).getNotification(104));
        // 25 % free before, 35 % after: the popup counts the gain and the one app stopped
        assertEquals("10", ((android.widget.TextView) shownPopup(a).findViewById(R.id.TextCountUp)).getText().toString());
        assertEquals("1アプリ終了", ((android.widget.TextView) shownPopup(a).findViewById(R.id.AppCount)).getText().toString());
        assertEquals(35, shownPercent(meter));
    }

    /**
     * Sends DOWN and UP 50 ms apart at (5, 5), so the view's own touch handling runs, which
     * performClick would skip.
     */
    static void press(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void theThirdPressSuggestsTheBrowserWhenItIsAbsent() throws Exception {
        // Free memory stays at the setUp amount, so no press here has anything to free.
        final YStHomeActivity a = link("yjsmarttool://optimize/memory");
        final MemoryOptimizeFragment button = (MemoryOptimizeFragment) segment(a, "optimize_fragment_bottom");
        for (int i = 1; i <= 3; i++) {
            // Before each of the three presses no browser dialog is showing yet.
            assertNull(dialog(a));
            press(button.getView().findViewById(R.id.ViewButtonClickArea));
            // Waits for the optimize run to finish before looking for its balloon.
            assertTrue(waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !button.isOptimizing;
                }
            }));
            // nothing was left to free: the balloon says so
            assertTrue(waitFor(() -> shownPopup(a) != null));
            // The balloon's text is the first child of the popup's content view.
            assertEquals("すでに最適化されています", ((android.widget.TextView) ((android.view.ViewGroup) shownPopup(a)).getChildAt(0)).getText().toString());
        }
        // Only after the third press does the browser suggestion appear; no browser package was
        // installed in this test.
        assertTrue(dialog(a) instanceof BrowserIntroDialog);
        assertTrue(touched("browser_introduce_dialog/show"));
    }

    /**
     * The first BrowserIntroDialog among the activity's fragments, or null.
     */
    static Fragment dialog(YStHomeActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BrowserIntroDialog) return f;
        }
        return null;
    }

    static View shownPopup(YStHomeActivity a) {
        // Only the newest popup is looked at, and its content counts only while it is showing.
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    @Test
    public void deleteAppsListsUserAppsLargestFirstAndUninstallsTheCheckedInTurn() throws Exception {
        install("com.example.small", false, 5 * MB);
        install("com.example.big", false, 30 * MB);
        install("com.example.mid", false, 10 * MB);
        // The system app is the largest, yet it must be left off the list; the user apps then run
        // 30, 10 and 5 MB.
        install("com.example.system", true, 90 * MB);
        final YStHomeActivity a = link("yjsmarttool://optimize/storage/applications");
        // The applications link opens this dialog under the tag "dialog".
        final AppDeleteDialogFragment d = (AppDeleteDialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list fills in from background work, so the test waits for its first item.
                return d.appAdapter.getCount() > 0;
            }
        }));
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < d.appAdapter.getCount(); i++) {
            shown.add(((jp.co.weltalin.android.ysmarttool.ui.adapter.AppSizeItem) d.appAdapter.getItem(i)).getPackageName());
        }
        assertEquals("[com.example.big, com.example.mid, com.example.small]", shown.toString());

        // Checks positions 0 and 2, the 30 MB and 5 MB apps, so the total shown is 30 + 5 = 35.
        d.appList.performItemClick(null, 0, 0);
        d.appList.performItemClick(null, 2, 2);
        android.widget.TextView size = (android.widget.TextView) d.dialog.findViewById(R.id.AppDeleteSize);
        assertEquals("35", size.getText().toString());

        // Uninstalls start one ACTION_DELETE at a time in list order; the next starts only after
        // the previous one's result.
        d.dialog.findViewById(R.id.BtnDeleteApps).performClick();
        org.robolectric.shadows.ShadowActivity sa = shadowOf(a);
        Intent first = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, first.getAction());
        assertEquals("package:com.example.big", first.getDataString());
        // Returning RESULT_OK is what lets the dialog move on to the next checked app.
        sa.receiveResult(first, android.app.Activity.RESULT_OK, null);
        Intent second = sa.getNextStartedActivity();
        assertEquals("package:com.example.small", second.getDataString());
        sa.receiveResult(second, android.app.Activity.RESULT_OK, null);
        Start.idle();
        // No third uninstall follows, since only two apps were checked.
        assertNull(sa.getNextStartedActivity());
        assertFalse(d.isDeleting());
        // When deleting is over, the shortcut suggestion follows.
        assertNotNull("the shortcut suggestion follows", shortcutDialog(a));
    }

    /**
     * The first ShortcutIntroFragment among the activity's fragments, or null.
     */
    static Fragment shortcutDialog(YStHomeActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog.ShortcutIntroFragment) return f;
        }
        return null;
    }

    /** Another app's external cache folder, as the device lays them out, with a file of the size. */
    java.io.File cacheOf(String pkg, int bytes) throws Exception {
        // Replaces this app's package name in its own external cache path with pkg, giving a
        // sibling folder laid out the same way.
        java.io.File dir = new java.io.File(app.getExternalCacheDir().getAbsolutePath().replace(app.getPackageName(), pkg));
        dir.mkdirs();
        // Writes a zero-filled file of the given size, so the folder's size is known.
        java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "c.bin"));
        out.write(new byte[bytes]);
        out.close();
        return dir;
    }

    @Test
    public void deleteCacheListsOtherAppsCachesAndDeletesTheChecked() throws Exception {
        install("com.example.game", false);
        install("com.example.tiny", false);
        java.io.File game = cacheOf("com.example.game", 300 * 1024);
        // game gets a 300 KB cache and tiny a 10 KB one; the list below must show game's alone.
        java.io.File tiny = cacheOf("com.example.tiny", 10 * 1024);
        final List<String> reloads = new ArrayList<String>();
        // Records each local reload broadcast, so the test can count how many the delete sends.
        android.support.v4.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                reloads.add(i.getAction());
            }
        }, new android.content.IntentFilter("event_key_reload_storage_meter"));

        final YStHomeActivity a = link("yjsmarttool://optimize/cache");
        final CacheDeleteDialog d = (CacheDeleteDialog) a.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return d.targetAdapter.getCount() > 0;
            }
        }));
        assertEquals(1, d.targetAdapter.getCount());
        jp.co.weltalin.android.ysmarttool.ui.adapter.CacheListItem item =
                (jp.co.weltalin.android.ysmarttool.ui.adapter.CacheListItem) d.targetAdapter.getItem(0);
        assertEquals("com.example.game", item.getPath());
        // The listed cache starts checked, so pressing delete with no clicks removes it.
        assertTrue(item.isSelected());
        // the folder's own entry counts too
        assertTrue(item.getSize() >= 300 * 1024 && item.getSize() < 310 * 1024);
        // A size of 300 to 309 KB shows a number that begins with "30".
        assertTrue(((android.widget.TextView) d.dialog.findViewById(R.id.DeleteSize)).getText().toString().startsWith("30"));
        assertEquals("KB", ((android.widget.TextView) d.dialog.findViewById(R.id.DeleteSizeUnit)).getText().toString());

        // Deleting runs in the background; the shortcut dialog is what marks it finished.
        d.dialog.findViewById(R.id.DeleteButton).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shortcutDialog(a) != null;
            }
        }));
        assertFalse(new java.io.File(game, "c.bin").exists());
        // The unlisted 10 KB cache must survive.
        assertTrue(new java.io.File(tiny, "c.bin").exists());
        assertEquals("キャッシュを削除しました", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Exactly one reload broadcast is sent for the storage meter.
        assertEquals(1, reloads.size());
        // With the only item gone, the dialog switches to its empty layout.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return d.dialog.findViewById(R.id.NoDataLayout).getVisibility() == View.VISIBLE;
            }
        }));
    }

    static void storage(String path, int blocks, int free) {
        // Sets total blocks, with free and available blocks both at free, so a path's free share
        // is free / blocks.
        org.robolectric.shadows.ShadowStatFs.registerStats(path, blocks, free, free);
    }

    /** The storage tab through its deep link, once its meter shows a status. */
    StorageMeterFragment shownStorageMeter() throws Exception {
        // Opens the storage tab, whose top segment is the storage meter, and waits for its status
        // image before returning it.
        StorageMeterFragment f = (StorageMeterFragment) segment(link("yjsmarttool://optimize/storage"), "optimize_fragment_ceil");
        final View meter = f.getView().findViewById(R.id.LayoutStorageInfo);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) meter.findViewById(R.id.ImgTextStatus)).getDrawable() != null;
            }
        }));
        return f;
    }

    @Test
    public void storageMeterShowsDeviceAndSdVolumesAndReloadsOnItsBroadcast() throws Exception {
        String sd = jp.co.weltalin.android.ysmarttool.system.StorageVolumes.externalDirectory;
        // The volume setup has to be in place before refresh() reads it again, or the meter sees
        // no SD card.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageRemovable(new java.io.File(sd), true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ((jp.co.weltalin.android.ysmarttool.YStApplication) app).getService().refresh();
        // SD card: 250 free of 1000 blocks is 25 %; device: 1500 of 2000 is 75 %.
        storage(sd, 1000, 250);
        storage(android.os.Environment.getDataDirectory().getAbsolutePath(), 2000, 1500);

        final StorageMeterFragment f = shownStorageMeter();
        final View meter = f.getView().findViewById(R.id.LayoutStorageInfo);
        assertEquals("the device volume first", 75, shownPercent(meter));
        // The volume switch is shown because a removable card is mounted.
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.LayoutStorageTypeClickArea).getVisibility());

        // Tapping the SD icon switches the meter to the card, 25 % free.
        f.getView().findViewById(R.id.ClickViewStorageMeterSDIcon).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownPercent(meter) == 25;
            }
        }));
        // 25 % falls in the 21..40 band that uses the yellow meter.
        assertEquals(R.drawable.opt_meter_bg_yellow, drawn(meter.findViewById(R.id.ImgBackground)));

        // The card now has 600 of 1000 blocks free, and the broadcast must make the meter read it
        // again: 60 %.
        storage(sd, 1000, 600);
        android.support.v4.content.LocalBroadcastManager.getInstance(f.getActivity()).sendBroadcast(new Intent("event_key_reload_storage_meter"));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownPercent(meter) == 60;
            }
        }));
    }

    @Test
    public void withoutAnSdCardTheSwitchIsHidden() throws Exception {
        String ext = jp.co.weltalin.android.ysmarttool.system.StorageVolumes.externalDirectory;
        // The same directory set non-removable means there is no SD card to switch to.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageRemovable(new java.io.File(ext), false);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ((jp.co.weltalin.android.ysmarttool.YStApplication) app).getService().refresh();
        // Both paths report 450 of 1000 blocks free, so the meter reads 45 whichever it uses.
        storage(ext, 1000, 450);
        storage(android.os.Environment.getDataDirectory().getAbsolutePath(), 1000, 450);
        final StorageMeterFragment f = shownStorageMeter();
        final View meter = f.getView().findViewById(R.id.LayoutStorageInfo);
        assertEquals(45, shownPercent(meter));
        assertEquals(View.GONE, f.getView().findViewById(R.id.LayoutStorageTypeClickArea).getVisibility());
    }

    @Test
    public void memoryInfoDialogAndGameOptimizeLink() throws Exception {
        YStHomeActivity a = link("yjsmarttool://optimize/memory");
        View buttons = segment(a, "optimize_fragment_bottom").getView();
        // The info button opens the info dialog under the tag "dialog".
        buttons.findViewById(R.id.LayoutMemoryOptimizeInfo).performClick();
        Start.idle();
        BatteryInfoDialogFragment info = (BatteryInfoDialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(app.getString(R.string.dialog_opt_memory_info_desc),
                ((android.widget.TextView) info.getDialog().findViewById(R.id.TextDesc)).getText().toString());

        // The game optimize button starts that feature's deep link, tells it the request came from
        // the main screen and logs a request.
        buttons.findViewById(R.id.LayoutGameOptimize).performClick();
        Intent game = shadowOf(a).getNextStartedActivity();
        assertEquals("yjsmarttool://game_optimize", game.getDataString());
        assertEquals("from_main", game.getStringExtra("intent_key_referrer"));
        assertTrue(touched("memory_optimize/game_optimize/"));
    }

    /**
     * Clicks the filer button and returns the newest AlertDialog; if this click showed none, that
     * is an older dialog or null.
     */
    static android.app.AlertDialog filerDialog(YStHomeActivity a) throws Exception {
        View tips = segment(a, "optimize_fragment_bottom").getView();
        tips.findViewById(R.id.ButtonFiler).performClick();
        Start.idle();
        return (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void filerButtonOffersTheStoreOrOpensTheFiler() throws Exception {
        String filer = "jp.co.weltalin.android.yfiler";
        YStHomeActivity a = link("yjsmarttool://optimize/storage");
        android.app.AlertDialog d = filerDialog(a);
        // With the filer not installed, the positive button opens its store page with this app's
        // referrer.
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertEquals("market://details?id=" + filer + "&referrer=ysmarttool", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(touched("install_suggest/filer/download"));

        // installed, but without the large-files screen: an update is offered, or the filer starts
        install(filer, false);
        // A launcher entry limited to the filer's package, so a launch for that package resolves.
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = filer;
        main.activityInfo.name = filer + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(filer), main);
        d = filerDialog(a);
        // The negative button of the installed-app dialog starts the filer itself.
        d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Start.idle();
        Intent launched = shadowOf(a).getNextStartedActivity();
        assertEquals(filer, launched.getComponent().getPackageName());

        // Once the large-files action resolves, the button starts it directly with no dialog.
        ResolveInfo large = new ResolveInfo();
        large.activityInfo = new ActivityInfo();
        large.activityInfo.packageName = filer;
        large.activityInfo.name = filer + ".LargeFiles";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("jp.co.weltalin.android.yfiler.action.OPEN_LARGE_FILES"), large);
        segment(a, "optimize_fragment_bottom").getView().findViewById(R.id.ButtonFiler).performClick();
        assertEquals("jp.co.weltalin.android.yfiler.action.OPEN_LARGE_FILES", shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(touched("launch/filer"));
    }

    @Test
    public void backupButtonClearsItsBadgeAndHandsOverToTheBackupLogin() throws Exception {
        YStHomeActivity a = link("yjsmarttool://optimize/storage");
        // The backup button starts the backup activity and hands it the login screen's intent as
        // an extra.
        segment(a, "optimize_fragment_bottom").getView().findViewById(R.id.ImageButtonGotoBackup).performClick();
        Intent backup = shadowOf(a).getNextStartedActivity();
        assertEquals("jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity.BackupActivity", backup.getComponent().getClassName());
        assertEquals(jp.co.weltalin.android.ysmarttool.ui.activity.backup.BackupLoginActivity.class.getName(),
                ((Intent) backup.getParcelableExtra("extra_login_intent")).getComponent().getClassName());
        // The stored badge flag reads false afterwards; the default of true would show if nothing
        // had been written.
        assertFalse(jp.co.weltalin.android.ysmarttool.system.AppPreferences.getInstance()
                .getBooleanOrDefault(a, "is_need_backup_new_badge", true));
    }

    static Object tutorial(YStHomeActivity a) {
        // The tutorial layout the OptimizeFragment shows at the moment.
        return ((OptimizeFragment) a.getSupportFragmentManager().findFragmentById(R.id.content)).getTutorialLayout();
    }

    @Test
    public void theTutorialFollowsTheTabsActionsToTheDeleteAppsStep() throws Exception {
        // Saves step 1 before the tab opens, so it starts with the press-the-button step.
        app.getSharedPreferences("tutorial_info", Context.MODE_PRIVATE).edit().putInt("opt_step", 1).commit();
        final YStHomeActivity a = link("yjsmarttool://optimize/memory");
        assertTrue(tutorial(a) instanceof jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.PushOptButtonTutorialLayout);

        // Pressing optimize moves on to the description step.
        press(segment(a, "optimize_fragment_bottom").getView().findViewById(R.id.ViewButtonClickArea));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tutorial(a) instanceof jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.DescriptionTutorialLayout;
            }
        }));

        // Opening the memory info moves on to the step that recommends storage; its dialog is then
        // closed.
        segment(a, "optimize_fragment_bottom").getView().findViewById(R.id.LayoutMemoryOptimizeInfo).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tutorial(a) instanceof jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.RecommendStorageOptTutorialLayout;
            }
        }));
        ((android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
        Start.idle();

        // The right tab arrow opens the storage tab, which shows the delete-app step and stores
        // step 4.
        a.findViewById(R.id.LayoutOptionInnerTab).findViewById(R.id.ImageButtonTabRight).performClick();
        Start.idle();
        assertTrue(tutorial(a) instanceof jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.RecommendDeleteAppTutorialLayout);
        assertEquals(4, app.getSharedPreferences("tutorial_info", Context.MODE_PRIVATE).getInt("opt_step", 0));

        // Opening the delete-apps dialog moves the stored step to 5.
        segment(a, "optimize_fragment_bottom").getView().findViewById(R.id.ImageButtonGotoDeleteApps).performClick();
        Start.idle();
        final AppDeleteDialogFragment d = (AppDeleteDialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the list has loaded and the dialog's root view exists before looking
                // for the overlay.
                return d.loadTask == null && d.dialog.findViewById(R.id.LayoutRoot) != null;
            }
        }));
        android.view.ViewGroup root = (android.view.ViewGroup) d.dialog.findViewById(R.id.LayoutRoot);
        boolean overlay = false;
        // Only the root's direct children are checked for the overlay.
        for (int i = 0; i < root.getChildCount(); i++) {
            overlay |= root.getChildAt(i) instanceof jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.PushDeleteAppTutorialLayout;
        }
        assertTrue("the delete-app step shows over the list", overlay);
        assertEquals(5, app.getSharedPreferences("tutorial_info", Context.MODE_PRIVATE).getInt("opt_step", 0));
        assertTrue(touched("tutorial/YStPushDeleteAppButtonTutorialLayout/"));
    }
}
