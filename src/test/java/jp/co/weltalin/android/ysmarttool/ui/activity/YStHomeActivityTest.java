/*
 * Robolectric tests that drive the home activity through plain launches, deep links, intent
 * extras, key events and lifecycle calls. They check which fragment fills the content area, which
 * tab is selected, which activities start for result, and which tracking requests reach the stub
 * server. Each test launches through Start and uses home(...) to pick the home out of the
 * resulting screen, because other activities may be stacked on it. Preferences written by one
 * launch are read by the next launch in the same test, which the once-a-day login and double-back
 * checks depend on.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.ui.battery.BatteryFragment;
import jp.co.weltalin.android.ysmarttool.ui.battery.OptimizeFragment;
import jp.co.weltalin.android.ysmarttool.ui.battery.SegmentType;
import jp.co.weltalin.android.ysmarttool.ui.battery.TabType;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YStHomeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test; the beacon and update checks below read what this server has
        // received.
        StubServer.start();
    }

    /** The home the intent opened (an update notice may stand over it). */
    static YStHomeActivity home(Intent intent) throws Exception {
        // Runs the intent, then scans the resulting screen for the home.
        return home(Start.run(intent));
    }

    static YStHomeActivity home(Start.Screen s) {
        // Returns the first home activity in the screen's list, or null if none is there, in which
        // case the caller's next call on it throws.
        for (android.app.Activity a : s.activities) {
            if (a instanceof YStHomeActivity) return (YStHomeActivity) a;
        }
        return null;
    }

    static YStHomeActivity link(String uri) throws Exception {
        // Opens the URI as a view intent; the third argument stays null for every deep link here.
        return home(Start.intent(Intent.ACTION_VIEW, uri, null));
    }

    static Fragment content(YStHomeActivity a) {
        // The fragment now in the content container, which holds whichever tab screen is open.
        return a.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Waits for the click beacon whose path holds the given part. */
    static boolean touched(String part) throws Exception {
        // Polls up to 400 times with a 50 ms sleep, about 20 s, before giving up. A request
        // matches only on the click host, and only when the part is followed directly by "/RV=".
        // For example, "optimize/click" matches ".../optimize/click/RV=..." but not
        // ".../optimize/click/1/RV=...".
        for (int i = 0; i < 400; i++) {
            for (StubServer.Request r : StubServer.received()) {
                if ("click.example".equals(r.host) && r.path.contains("/" + part + "/RV=")) return true;
            }
            // Runs work posted to the main looper between polls; beacons queued there would
            // otherwise never go out.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Collects, without waiting, the path of every click-host request received so far whose path
     * begins with "/track/" plus the prefix.
     */
    static List<String> touchesStartingWith(String prefix) {
        List<String> out = new ArrayList<String>();
        for (StubServer.Request r : StubServer.received()) {
            if ("click.example".equals(r.host) && r.path.startsWith("/track/" + prefix)) out.add(r.path);
        }
        return out;
    }

    /** Key times as on a device that has been up a while. */
    static long now() {
        // Adds one hour so that a test can take 3000 ms off the time and still get a positive
        // uptime.
        return SystemClock.uptimeMillis() + 3600000L;
    }

    static void key(YStHomeActivity a, int code) {
        long t = now();
        // Each press uses a fresh now(), so two key() calls in a row land milliseconds apart, well
        // inside any double-press window.
        a.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0));
        a.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0));
    }

    @Test
    public void launcherOpensTheBatteryTab() throws Exception {
        // A launch with no action, data or extra.
        YStHomeActivity a = home(Start.intent(null, null, null));
        assertTrue(content(a) instanceof BatteryFragment);
        assertEquals("battery_save", content(a).getTag());
        assertTrue(a.tabBattery.isSelected());
        assertFalse(a.tabOptimize.isSelected());
        assertNotNull(a.findViewById(R.id.ViewClickOn));
    }

    @Test
    public void historyLoaderReadsOnItsThreadAndNotifiesTheScreenOnTheMainOne() throws Exception {
        YStHomeActivity a = home(Start.intent(null, null, null));
        final List<Thread> notified = new ArrayList<Thread>();
        // Records the thread each notification arrives on.
        RemainTimeEstimator.getInstance(a).addObserver((o, event) -> notified.add(Thread.currentThread()));
        final List<Throwable> thrown = new ArrayList<Throwable>();
        // The loader runs on a plain thread. An exception there would not fail the test by itself,
        // so the handler collects it for the check below.
        Thread worker = new Thread(new ShutdownStateLoader(a, a.getApplicationContext()));
        worker.setUncaughtExceptionHandler((t, e) -> thrown.add(e));
        worker.start();
        worker.join();
        // Lets the main looper deliver whatever the loader posted; the notification must arrive
        // there, not on the worker.
        Start.idle();
        // Compares the printed list, so a failure shows the thrown exceptions.
        assertEquals("[]", thrown.toString());
        assertEquals(1, notified.size());
        assertSame(Looper.getMainLooper().getThread(), notified.get(0));
    }

    @Test
    public void tabsSwitchFragmentsAndTheSelectedTabDoesNothing() throws Exception {
        YStHomeActivity a = home(Start.intent(null, null, null));
        // The idle after each click lets the fragment transaction commit before the content is
        // read.
        a.tabOptimize.performClick();
        Start.idle();
        Fragment optimize = content(a);
        assertTrue(optimize instanceof OptimizeFragment);
        assertTrue(a.tabOptimize.isSelected() && !a.tabBattery.isSelected());
        a.tabOptimize.performClick();
        Start.idle();
        // The same instance proves that tapping the selected tab did not replace its fragment.
        assertSame(optimize, content(a));
        a.tabBattery.performClick();
        Start.idle();
        assertTrue(content(a) instanceof BatteryFragment);
        assertTrue(a.tabBattery.isSelected() && !a.tabOptimize.isSelected());
    }

    @Test
    public void deepLinksOpenTheirTabAndSendTheirEntryPoint() throws Exception {
        // The referrer parameter becomes the second path segment of the beacon; links without one
        // send "no_referrer".
        YStHomeActivity a = link("yjsmarttool://?launch=opt&referrer=widget");
        assertTrue(content(a) instanceof OptimizeFragment);
        assertTrue(touched("entry_point/widget/memory_optimize"));

        a = link("yjsmarttool://?launch=sto");
        // The storage screen is told apart by the alternate segment value, stored in its arguments
        // under the SegmentType class's string.
        assertEquals(SegmentType.TYPE_ALTERNATE, content(a).getArguments().getSerializable(SegmentType.class.toString()));
        assertTrue(touched("entry_point/no_referrer/storage_optimize"));

        a = link("yjsmarttool://?launch=bat");
        assertTrue(content(a) instanceof BatteryFragment);
        assertTrue(touched("entry_point/no_referrer/battery_save"));

        // Path-style links reach the same screens as launch= links but send their own entry-point
        // names, here "battery_save_omakase".
        a = link("yjsmarttool://battery/auto");
        assertTrue(content(a) instanceof BatteryFragment);
        assertTrue(touched("entry_point/no_referrer/battery_save_omakase"));

        a = link("yjsmarttool://battery/motto");
        // The motto link opens the battery screen on its detail tab.
        assertEquals(TabType.DETAIL, content(a).getArguments().getSerializable(TabType.class.toString()));
        assertTrue(touched("entry_point/no_referrer/battery_save_motto"));

        a = link("yjsmarttool://optimize/memory");
        assertTrue(content(a) instanceof OptimizeFragment);
        assertTrue(touched("entry_point/no_referrer/memory_optimize"));

        a = link("yjsmarttool://optimize/storage");
        assertEquals(SegmentType.TYPE_ALTERNATE, content(a).getArguments().getSerializable(SegmentType.class.toString()));
        assertTrue(touched("entry_point/no_referrer/storage_optimize"));

        // the backup route needs directrun: without it nothing matches and the home stays as it starts
        a = link("yjsmarttool://optimize/backup");
        assertTrue(content(a) instanceof BatteryFragment);
    }

    @Test
    public void directRunLinksTapTheirButton() throws Exception {
        // With directrun=true the link also taps the screen's button.
        YStHomeActivity a = link("yjsmarttool://battery/auto?directrun=true");
        assertTrue(AppPreferences.getInstance().getBoolean(a, "auto_battery_save"));
        assertTrue(touched("entry_point/no_referrer/auto_battery_save_on/click"));
        // The link's data is cleared after it runs, which this assertion checks.
        assertNull("the link runs once", a.getIntent().getData());

        a = link("yjsmarttool://optimize/memory?directrun=true");
        assertTrue(touched("entry_point/no_referrer/run_memory_optimize"));
        // The plain optimize button beacon fires as well as the entry-point one.
        assertTrue(touched("optimize/click"));

        // These two routes open a dialog tagged "dialog" without needing directrun.
        a = link("yjsmarttool://optimize/storage/applications");
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(touched("entry_point/no_referrer/delete_app"));

        a = link("yjsmarttool://optimize/cache");
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(touched("entry_point/no_referrer/delete_cache"));

        // Runs Start directly because the result lives in the screen's list of activities started
        // for result, not in the home.
        Start.Screen s = Start.run(Start.intent(Intent.ACTION_VIEW, "yjsmarttool://optimize/backup?directrun=true", null));
        assertTrue(s.forResult.contains("jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity.BackupActivity"));
        assertTrue(touched("entry_point/no_referrer/backup"));
    }

    @Test
    public void backTwiceExitsAndMenuTogglesTheMenu() throws Exception {
        YStHomeActivity a = home(Start.intent(null, null, null));
        // MENU opens the hamburger menu, and a second MENU closes it.
        key(a, KeyEvent.KEYCODE_MENU);
        assertTrue(a.hamburgerMenu.isShown());
        key(a, KeyEvent.KEYCODE_MENU);
        assertFalse(a.hamburgerMenu.isShown());

        key(a, KeyEvent.KEYCODE_MENU);
        // BACK with the menu open only closes it: no prompt toast, no finish.
        key(a, KeyEvent.KEYCODE_BACK);
        assertFalse("back closes the open menu", a.hamburgerMenu.isShown());
        assertFalse(a.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the menu closed, the first BACK only shows the prompt toast; the second,
        // milliseconds later, finishes the home.
        key(a, KeyEvent.KEYCODE_BACK);
        assertEquals("もう一度戻るキーを押すと終了します", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        key(a, KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aBackPressAfterTheWindowStartsOver() throws Exception {
        YStHomeActivity a = home(Start.intent(null, null, null));
        long t = now();
        // The first press is 3000 ms before the second. The second is not read as a repeat: it
        // shows its own toast, so there are two toasts and no finish, which shows the window is
        // shorter than 3 s.
        a.dispatchKeyEvent(new KeyEvent(t - 3000, t - 3000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        a.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        a.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        assertFalse(a.isFinishing());
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
        // a press stored before a reboot has a later boot-relative time: this one starts over too
        AppPreferences.getInstance().setLong(a, "previous_back_key_event", t + 100000);
        a.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertFalse(a.isFinishing());
        assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
    }
    @Test
    public void headerLoginWhileLoggedOut() throws Exception {
        // A plain launch with no login session.
        YStHomeActivity a = home(Start.intent(null, null, null));
        // the first resume logged out runs the zero-tap login once
        assertTrue(AppPreferences.getInstance().getBoolean(a, "is_showed_zero_tap_login"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_activity_login_btn).getVisibility());
        assertNotNull("each resume logged out sends the header view", a.loginManager);

        // Tapping the header login button starts the login activity for result with request code
        // 0.
        a.findViewById(R.id.image_home_activity_login_btn).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("jp.co.weltalin.yconnect.sso.AppLoginActivity", login.intent.getComponent().getClassName());
        assertEquals(0, login.requestCode);
    }

    @Test
    public void zeroTapLoginRunsOnceADayOnlyWithASession() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Marks the zero-tap login as done and last shown 25 hours ago, so the daily limit does
        // not block it; only the missing session can.
        AppPreferences.getInstance().setBoolean(app, "is_showed_zero_tap_login", true);
        AppPreferences.getInstance().setLong(app, "date_showed_ybrowser_zero_tap_login", System.currentTimeMillis() - 25 * 3600000L);
        Start.Screen s = Start.run(Start.intent(null, null, null));
        assertTrue("no session, no login", s.forResult.isEmpty());

        jp.co.weltalin.yconnect.data.NonceManager nonce = jp.co.weltalin.yconnect.data.NonceManager.getInstance();
        // Saving a nonce gives the next launch a session: one login activity starts, and the shown
        // date is stamped within the last minute.
        nonce.init(app);
        nonce.saveNonce("n-1");
        s = Start.run(Start.intent(null, null, null));
        assertEquals(1, s.forResult.size());
        long shown = AppPreferences.getInstance().getLongOrDefault(app, "date_showed_ybrowser_zero_tap_login", 0L);
        assertTrue(System.currentTimeMillis() - shown < 60000L);

        // A third launch shortly after the second falls inside the same day and starts nothing.
        s = Start.run(Start.intent(null, null, null));
        assertTrue("once a day", s.forResult.isEmpty());
    }

    @Test
    public void sharedDataWithoutNonceLogsInAgainOnce() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        jp.co.weltalin.yconnect.data.NonceManager store = jp.co.weltalin.yconnect.data.NonceManager.getInstance();
        store.init(app);
        // A token valid for one more hour (expiry in seconds) but no nonce.
        store.saveToken(new jp.co.weltalin.yconnect.request.TokenResponse("at", 3600, "rt"), System.currentTimeMillis() / 1000 + 3600);
        AppPreferences.getInstance().setBoolean(app, "is_published_shared_data", true);
        Start.Screen s = Start.run(Start.intent(null, null, null));
        // The header button hides because a token exists, one login starts, the shared-data flag
        // is cleared, and so a further launch starts nothing.
        assertEquals(View.GONE, home(s).findViewById(R.id.home_activity_login_btn).getVisibility());
        assertEquals(1, s.forResult.size());
        assertFalse(AppPreferences.getInstance().getBoolean(app, "is_published_shared_data"));
        assertTrue(Start.run(Start.intent(null, null, null)).forResult.isEmpty());
    }

    @Test
    public void routeExtraIsLoggedAndOmakaseOnDestroy() throws Exception {
        // Auto battery save is switched on before launch, which the destroy beacon below reports
        // as "on".
        AppPreferences.getInstance().setBoolean(RuntimeEnvironment.getApplication(), "auto_battery_save", true);
        // The route extra is sent at launch and again, with the omakase state, when the home is
        // destroyed.
        YStHomeActivity a = home(Start.intent(null, null, "route=omakase_request"));
        assertTrue(touched("entry_point/omakase_request"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        assertTrue(touched("entry_point/omakase_request/battery_save_omakase/on"));
    }

    @Test
    public void recommendationAndCouponIntents() throws Exception {
        // A recommend dialog extra shows a dialog and sends a notification-click beacon carrying
        // the dialog's id "r1".
        Intent i = Start.intent(null, null, null).putExtra("key_dialog",
                new jp.co.weltalin.android.ysmarttool.recommend.RecommendDialog("r1", "おすすめ", "本文", "はい", "いいえ", "http://www.weltalin.co.jp/"));
        Start.run(i);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(touched("app_recommend/r1/notification/click"));

        // A coupon reminder extra sends its own beacon and starts the backup activity for result.
        i = Start.intent(null, null, null).putExtra(jp.co.weltalin.android.ysmarttool.search_coupon.CouponReminder.COUPON_IDENTIFIER,
                new jp.co.weltalin.android.ysmarttool.search_coupon.CouponReminder());
        Start.Screen s = Start.run(i);
        assertTrue(touched("search_coupon/backup/open"));
        assertTrue(s.forResult.contains("jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity.BackupActivity"));
    }

    @Test
    public void startUpWork() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        YStHomeActivity a = home(Start.intent(null, null, null));
        // The first launch places the one-tap shortcut, sends its beacon, counts launch number 1
        // and saves the initial-launch info.
        assertTrue(AppPreferences.getInstance().getBoolean(a, "is_placed_one_tap_shotcut"));
        assertTrue(touched("onetap/place/home_activity"));
        assertEquals(1, app.getSharedPreferences("app_launch_count", 0).getInt("value", 0));
        assertNotNull(jp.co.weltalin.android.ysmarttool.model.InitialLaunchInfo.load(app));
        boolean update = false;
        // Waits up to 60 × 50 ms, about 3 s, for any request to the update host.
        for (int i = 0; i < 60 && !update; i++) {
            for (StubServer.Request r : StubServer.received()) update |= "update.example".equals(r.host);
            Thread.sleep(50);
        }
        assertTrue("the update notice is fetched", update);
        // Idles up to 60 times until the zubatoku row shows in the menu.
        for (int i = 0; i < 60 && !a.hamburgerMenu.isZubatokuShown(); i++) Start.idle();
        assertTrue("the zubatoku row shows in the menu", a.hamburgerMenu.isZubatokuShown());

        // with a widget on the launcher, pausing the home asks the widget service to refresh
        shadowOf(android.appwidget.AppWidgetManager.getInstance(app)).bindAppWidgetId(1,
                new android.content.ComponentName(app, jp.co.weltalin.android.ysmarttool.appwidget.BlackWidgetProvider.class));
        // Drains the started-service queue, since each call removes one entry, so the next read
        // after pause is the pause's own request.
        while (shadowOf(app).getNextStartedService() != null) { }
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        Intent widget = shadowOf(app).getNextStartedService();
        assertEquals("jp.co.weltalin.android.ysmarttool.appwidget.WidgetService", widget.getComponent().getClassName());
        // Destroying the home stops the version-check service.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        assertEquals("jp.co.weltalin.android.common.versioncheck.YVersionCheckService",
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
    @Test
    public void afterTheTutorialAnUpdateShowsItsDialogElseTheVersionIsSaved() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        // Tutorial at step 6, stored old version "1.9.13", and notification type 0, so the update
        // dialog is allowed.
        app.getSharedPreferences("tutorial_info", 0).edit().putInt("step", 6).commit();
        prefs.edit().putString("DetectDifferenceVersion.OLD_VERSION_KEY", "1.9.13").commit();
        // the dialog is left out only while the quick tool shows the white notification (type 1)
        app.getSharedPreferences("quick_tool_file", 0).edit().putInt("notification_type", 0).commit();
        YStHomeActivity a = home(Start.intent(null, null, null));
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("dialog")
                instanceof jp.co.weltalin.android.ysmarttool.update.UpdateDialogFragment);
        // Showing the dialog rewrites the stored old version to "1.9.14".
        assertEquals("1.9.14", prefs.getString("DetectDifferenceVersion.OLD_VERSION_KEY", null));

        // With a saved version of "0.9", a relaunch shows no dialog and replaces it with the
        // installed package's version name.
        prefs.edit().putString("SAVED_VERSION_KEY", "0.9").commit();
        a = home(Start.intent(null, null, null));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
                prefs.getString("SAVED_VERSION_KEY", null));
    }
}
