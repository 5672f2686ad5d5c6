/*
 * Tests for the browser-optimization shortcut: the deep link, choosing and saving a browser,
 * launching through OptimizeBeforeAppLaunchActivity, home-page mode and the detail settings
 * screen. setUp starts the stub server, fetches the shared BrowserShortcutPrefs and posts a sticky
 * battery broadcast at 80 of 100, so any code that reads the battery level finds a value.
 * install() registers a fake app in the shadow package manager with both an http VIEW filter and a
 * launcher entry; tests install one or two of these. Screens are then driven through Start.run, or
 * by building OptimizeBeforeAppLaunchActivity from the intent that launchBrowser started, and the
 * prefs, started intents and toasts are checked.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserShortcutPrefs;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;
import jp.co.weltalin.android.ysmarttool.ui.activity.browser_optimize.InitialSettingActivity;

@RunWith(RobolectricTestRunner.class)
public class BrowserShortcutTest {

    /**
     * Its last segment, "browser", becomes the app label through install(), which
     * singleBrowserIsConfirmedThenLaunched checks in the dialog.
     */
    static final String BROWSER = "com.example.browser";
    Application app;
    BrowserShortcutPrefs prefs;

    @Before
    public void setUp() throws Exception {
        stubs.StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // The same prefs object the code under test reads, so values saved here are what it sees.
        prefs = BrowserShortcutPrefs.get(app);
        // Sticky, so registerReceiver with a null receiver returns it; 80 of 100 is 80 percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
    }

    /** Installs an app that opens http links and has a launcher entry. */
    void install(String pkg) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Label is the text after the last dot, e.g. "com.example.other" gives "other".
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        pm.installPackage(info);
        // Gives the app a real 48 by 48 bitmap icon, so code that loads the icon gets a drawable.
        pm.setApplicationIcon(pkg, new android.graphics.drawable.BitmapDrawable(app.getResources(),
                android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888)));
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("http");
        // A VIEW filter with the DEFAULT category and the http scheme is what a query for apps
        // that open web links matches.
        pm.addIntentFilterForActivity(main, view);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter on the same component gives the app the launcher entry that the
        // launch assertions expect as the started component.
        pm.addIntentFilterForActivity(main, launcher);
    }

    Start.Screen tapShortcut() throws Exception {
        // The same deep link that ShortcutTest expects the browser shortcut to carry.
        return Start.run(new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://optimization_shortcut/browser")));
    }

    @Test
    public void shortcutOptimizesThenLaunchesSavedBrowser() throws Exception {
        install(BROWSER);
        prefs.saveBrowser(new AppPackage(BROWSER));
        // A saved, installed browser plus a marked animation date is the setup under which the tap
        // goes straight to the launch screen.
        prefs.markAnimationDate(new Date());

        Start.Screen screen = tapShortcut();
        OptimizeBeforeAppLaunchActivity launcher = (OptimizeBeforeAppLaunchActivity) screen.activity;
        // The shortcut resolves to the launch activity, with the saved package in the
        // "startPackageName" extra.
        assertEquals(BROWSER, launcher.getIntent().getStringExtra("startPackageName"));
        // Gaining window focus starts the optimize-then-launch work; idling lets it finish, after
        // which the browser's Main is the next started activity.
        launcher.onWindowFocusChanged(true);
        Start.idle();
        assertEquals(new ComponentName(BROWSER, BROWSER + ".Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void uninstalledBrowserIsClearedAndSelectionOpens() throws Exception {
        install(BROWSER);
        install("com.example.other");
        // The saved package is not installed, while two real browsers are.
        prefs.saveBrowser(new AppPackage("com.example.gone"));

        Start.Screen screen = tapShortcut();
        // A saved browser that is no longer installed is cleared, and the tap falls back to the
        // selection screen.
        assertFalse(prefs.hasSavedBrowser());
        assertTrue(screen.activity instanceof OptimizationBrowserShortcutSettingActivity);
    }

    @Test
    public void changedBrowserCountClearsSavedBrowser() throws Exception {
        install(BROWSER);
        prefs.saveBrowser(new AppPackage(BROWSER));
        prefs.markAnimationDate(new Date());
        // First tap with one browser installed records the state that the second tap compares
        // against.
        tapShortcut();
        install("com.example.other");
        // Drops the first tap's launches so later reads of started activities see only the second
        // tap.
        shadowOf(app).clearNextStartedActivities();

        Start.Screen screen = tapShortcut();
        // The browser count went from 1 to 2 between taps, so the saved choice is cleared even
        // though that package is still installed.
        assertFalse(prefs.hasSavedBrowser());
        assertTrue(screen.activity instanceof OptimizationBrowserShortcutSettingActivity);
    }

    @Test
    public void selectionDialogSavesPickedBrowserInSettingsMode() throws Exception {
        install(BROWSER);
        install("com.example.other");
        Start.Screen screen = Start.run(new Intent(app, OptimizationBrowserShortcutSettingActivity.class)
                .putExtra("only_setting", true));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_yes).performClick();
        // Yes with nothing picked only shows a prompt toast and saves nothing.
        assertEquals("ブラウザを選択してください", ShadowToast.getTextOfLatestToast());

        ViewGroup grid = (ViewGroup) dialog.findViewById(R.id.gridlayout_browser_apps);
        // One cell per installed browser; child 1 is the second package installed.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        dialog.findViewById(R.id.button_yes).performClick();
        Start.idle();
        assertEquals("com.example.other", prefs.getSavedBrowser().getPackageName());
        // In settings mode, saving a choice finishes the activity.
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void singleBrowserIsConfirmedThenLaunched() throws Exception {
        install(BROWSER);
        // With exactly one browser and no only_setting extra, the screen asks to confirm that
        // browser instead of showing a grid.
        Start.Screen screen = Start.run(new Intent(app, OptimizationBrowserShortcutSettingActivity.class));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("browser", ((TextView) dialog.findViewById(R.id.text_target_browser)).getText().toString());
        dialog.findViewById(R.id.button_yes).performClick();
        Start.idle();
        assertEquals(BROWSER, prefs.getSavedBrowser().getPackageName());
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(OptimizeBeforeAppLaunchActivity.class.getName(), next.getComponent().getClassName());
        // The first launch after choosing asks OptimizeBeforeAppLaunchActivity to show the initial
        // dialog.
        assertTrue(next.getBooleanExtra("browser_need_initial_dialog", false));
    }

    @Test
    public void homePageModeOpensHomePageInBrowserAtMostHourly() throws Exception {
        install(BROWSER);
        prefs.setUseHomePage(true);
        prefs.markAnimationDate(new Date());
        // A null Rect asks for a launch without the icon animation.
        OptimizeBeforeAppLaunchActivity.launchBrowser(app, BROWSER, null, prefs);
        Intent first = shadowOf(app).getNextStartedActivity();
        // With home pages on, the first launch carries browser_home_page_mode.
        assertTrue(first.getBooleanExtra("browser_home_page_mode", false));
        OptimizeBeforeAppLaunchActivity launcher = Robolectric.buildActivity(
                OptimizeBeforeAppLaunchActivity.class, first).setup().get();
        launcher.onWindowFocusChanged(true);
        Start.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BROWSER, opened.getPackage());
        // In home-page mode the opened intent is pinned to the browser package and opens the
        // configured home page.
        assertEquals("http://www.weltalin.co.jp/?fr=top_smarttool_br_boost", opened.getDataString());

        OptimizeBeforeAppLaunchActivity.launchBrowser(app, BROWSER, null, prefs);
        // A second launch right after the first gets no home-page mode. Because the read defaults
        // to true, the extra must be present and false for this to pass.
        assertFalse(shadowOf(app).getNextStartedActivity().getBooleanExtra("browser_home_page_mode", true));
    }

    /**
     * Sets what the shadow ActivityManager reports as available memory; later calls replace the
     * earlier value.
     */
    void availableMemory(long bytes) {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setMemoryInfo(info);
    }

    @Test
    public void freedMemoryIsToastedAfterLaunch() throws Exception {
        install(BROWSER);
        prefs.markAnimationDate(new Date());
        long total = 0;
        // Reads the host machine's total memory, because the freed-memory percentage is measured
        // against it.
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("/proc/meminfo"))) {
            // MemTotal is given in kB: strip everything but the digits and multiply by 1024 to get
            // bytes, e.g. "MemTotal: 8000000 kB" gives 8192000000.
            if (line.startsWith("MemTotal:")) total = Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
        }
        // Before the launch, available memory is 10 percent of the total plus 1 KiB.
        availableMemory(total / 10 + 1024);
        OptimizeBeforeAppLaunchActivity.launchBrowser(app, BROWSER, null, prefs);
        OptimizeBeforeAppLaunchActivity launcher = Robolectric.buildActivity(
                OptimizeBeforeAppLaunchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        launcher.onWindowFocusChanged(true);
        // The optimizer frees memory: the second reading sees more available.
        for (int i = 0; i < 300 && launcher.viewLeft == 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Raises available memory to 50 percent plus 1 KiB; the 1 KiB terms cancel, so the
        // difference is 40 percent of the total, the figure the toast must report.
        availableMemory(total / 2 + 1024);
        // Up to five more idles give the toast time to appear.
        for (int i = 0; i < 5 && !ShadowToast.showedToast("メモリを40%解放しました"); i++) {
            Start.idle();
        }
        assertTrue(ShadowToast.showedToast("メモリを40%解放しました"));
    }

    @Test
    public void animatedLaunchOpensHomePageDialogOnFirstLaunch() throws Exception {
        install(BROWSER);
        // A non-null Rect selects the animated launch, and no animation date is marked first.
        OptimizeBeforeAppLaunchActivity.launchBrowser(app, BROWSER, new Rect(100, 200, 244, 344), prefs);
        Intent intent = shadowOf(app).getNextStartedActivity();
        OptimizeBeforeAppLaunchActivity launcher = Robolectric.buildActivity(
                OptimizeBeforeAppLaunchActivity.class, intent).setup().get();
        launcher.onWindowFocusChanged(true);
        // The display's part: each round draws a frame of the animation view.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                launcher.animationView.getWidth(), launcher.animationView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // Up to 20 rounds; each one idles, draws a frame and advances the main looper clock by one
        // second until the activity finishes.
        for (int i = 0; i < 20 && !launcher.isFinishing(); i++) {
            Start.idle();
            launcher.animationView.draw(frame);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        assertTrue(launcher.isFinishing());
        java.util.Set<String> started = new java.util.HashSet<String>();
        // Drains every started activity into a set, because the test does not fix the order of the
        // browser and InitialSettingActivity.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.contains(BROWSER + ".Main"));
        // InitialSettingActivity is the home-page dialog that the first animated launch opens
        // alongside the browser.
        assertTrue(started.contains(InitialSettingActivity.class.getName()));
    }

    @Test
    public void homePageDialogTurnsHomePageOn() throws Exception {
        Start.Screen screen = Start.run(new Intent(app, InitialSettingActivity.class));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // OK in the initial dialog turns home pages on and closes the screen.
        dialog.findViewById(R.id.button_ok).performClick();
        Start.idle();
        assertTrue(prefs.isUsingHomePage());
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void detailSettingsSaveValidUrlOnly() throws Exception {
        prefs.setUseHomePage(true);
        Start.Screen screen = Start.run(new Intent(app, YStBrowserOptimizationDetailSettingActivity.class));
        screen.activity.findViewById(R.id.LayoutHomepageUrlSetting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText text = (EditText) shadowOf(dialog).getView();
        // Invalid text is refused with a toast and nothing is saved.
        text.setText("not a url");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertEquals("URLではありません", ShadowToast.getTextOfLatestToast());
        text.setText("http://www.google.co.jp/");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertEquals("変更しました", ShadowToast.getTextOfLatestToast());
        assertEquals("http://www.google.co.jp/", prefs.getHomePage().toString());
        // After this URL is saved, the browser kind reads "google".
        assertEquals("google", prefs.getBrowserKind());
    }

    @Test
    public void detailSettingsTurnHomePageOffAndOpenBrowserChoice() throws Exception {
        prefs.setUseHomePage(true);
        Start.Screen screen = Start.run(new Intent(app, YStBrowserOptimizationDetailSettingActivity.class));
        screen.activity.findViewById(R.id.LayoutHomepageEnableSetting).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the off choice; with home pages off, the URL row loses its click listener.
        shadowOf(dialog).clickOnItem(1);
        assertFalse(prefs.isUsingHomePage());
        assertFalse(screen.activity.findViewById(R.id.LayoutHomepageUrlSetting).hasOnClickListeners());

        // The browser row opens the browser selection in settings-only mode.
        screen.activity.findViewById(R.id.LayoutSelectedBrowserSetting).performClick();
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(OptimizationBrowserShortcutSettingActivity.class.getName(), next.getComponent().getClassName());
        // The browser row reopens the selection screen with only_setting set, so choosing there
        // saves without launching.
        assertTrue(next.getBooleanExtra("only_setting", false));
    }
}
