/*
 * Drives the home screen's slide-out menu under Robolectric. Each test starts the app through
 * Start, opens the menu with openMenu and clicks its rows, then checks three things: the intents
 * started, the dialogs shown and the requests StubServer recorded. setUp must run first, so
 * StubServer is running and the process-wide singletons are cleared before the app starts.
 * openMenu fills home and menu, which the helpers row, text and started all read. Requests are
 * matched by polling with received, and caching is checked by comparing counts from count before
 * and after a second openMenu.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.weltalin.android.common.menu.OverlayLayout;
import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.distribution.DistributionManager;
import jp.co.weltalin.android.ysmarttool.service.BatterySaveServiceTest;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;
import stubs.StubServer;

/** The home's menu: opening and closing, its rows, the recommend list and the zubatoku row. */
@RunWith(RobolectricTestRunner.class)
public class HamburgerMenuTest {
    /** The pages the menu's info rows and the settings' links open: terms, policy, guideline, help, inquiry, store. */
    public static final String[] INFO_URLS = {"http://docs.portal.example/docs/info/terms/",
            "http://docs.portal.example/docs/info/terms/chapter1.html#cf2nd",
            "http://docs.portal.example/docs/info/terms/chapter1.html#cf5th",
            "http://help.portal.example/app/answers/detail/p/642/a_id/107287",
            "https://feedback.portal.example/voc/smarttoolapp-voc/input",
            "market://details?id=jp.co.weltalin.android.ysmarttool"};

    /**
     * Set once per test by setUp from Robolectric's application.
     */
    Application app;
    /**
     * The home activity started by the latest openMenu; row, text and started fail until openMenu
     * has run.
     */
    YStHomeActivity home;
    /**
     * Keeps the last OverlayLayout found among the decor view's children, and keeps its old value
     * if a later openMenu finds none.
     */
    OverlayLayout menu;

    @Before
    public void setUp() throws Exception {
        // Tests match or count requests recorded by StubServer, so it is started before anything
        // can send one.
        StubServer.start();
        // Clears instances an earlier test's application left in static fields, so this test's
        // application builds its own.
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    /** Process-wide instances that earlier tests' applications left behind. */
    public static void resetSingletons() throws Exception {
        // The battery-save service's singletons are cleared through that test's own helper first.
        BatterySaveServiceTest.resetSingletons();
        // Each listed class must declare a static field named instance; otherwise getDeclaredField
        // throws NoSuchFieldException and setUp fails.
        for (Class<?> c : new Class<?>[] {DistributionManager.class,
                jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            // setAccessible lets the reflective write pass Java access checks, whatever the
            // field's modifiers.
            f.setAccessible(true);
            // A null receiver works because the field is static; writing null drops the instance
            // left by an earlier test.
            f.set(null, null);
        }
    }

    /** Starts the app from the launcher and taps the home's menu button. */
    void openMenu() throws Exception {
        // Collects each activity created after this point, in creation order.
        final List<Activity> created = new ArrayList<Activity>();
        // The callback stays registered after this method returns, so a later openMenu adds
        // another one with its own fresh list, and get(0) is always the first activity of this
        // launch.
        app.registerActivityLifecycleCallbacks(new Created(created));
        Start.run(Start.intent(null, null, null));
        // Assumes the first activity created by the launch is the home; any other activity makes
        // this cast throw ClassCastException.
        home = (YStHomeActivity) created.get(0);
        home.findViewById(R.id.ButtonHamberger).performClick();
        // The opened menu is looked up among the decor view's direct children rather than through
        // an id.
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof OverlayLayout) menu = (OverlayLayout) decor.getChildAt(i);
        }
        Start.idle();
    }

    /**
     * Records each created activity into the given list; every other lifecycle callback does
     * nothing.
     */
    static class Created implements Application.ActivityLifecycleCallbacks {
        final List<Activity> list;
        Created(List<Activity> list) { this.list = list; }
        public void onActivityCreated(Activity a, Bundle b) { list.add(a); }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        public void onActivityDestroyed(Activity a) { }
    }

    /**
     * Searches only under the menu overlay, so a home view outside the menu gives null.
     */
    View row(int id) {
        return menu.findViewById(id);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the menu
     * has no such view.
     */
    String text(int id) {
        return ((TextView) row(id)).getText().toString();
    }

    /**
     * Pops the next activity intent the home started, so each call consumes one; null means none
     * is pending.
     */
    Intent started() {
        return shadowOf(home).getNextStartedActivity();
    }

    /** Waits for a request to the host whose path and query hold the given part. */
    public static StubServer.Request received(String host, String part) throws Exception {
        // At most 100 rounds of a looper idle plus a 50 ms sleep, so the wait gives up after about
        // five seconds of sleeping and returns null.
        for (int i = 0; i < 100; i++) {
            for (StubServer.Request r : StubServer.received()) {
                // The host must match exactly, while part may appear anywhere in path, a question
                // mark, query, a space and body. For example, the part c=settings&l=app also
                // matches a query that goes on past it; a null query shows up as the text null.
                if (host.equals(r.host) && (r.path + "?" + r.query + " " + r.body()).contains(part)) return r;
            }
            // Idling the main looper runs callbacks queued on it, since the request may only be
            // sent after them.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return null;
    }

    /** The request body, unzipped when the sender zipped it. */
    static String body(StubServer.Request r) throws Exception {
        // A gzip stream begins with the bytes 0x1f 0x8b. A body shorter than two bytes, or one
        // without those two bytes, is returned as r.body() unchanged.
        if (r.body.length < 2 || (r.body[0] & 0xff) != 0x1f || (r.body[1] & 0xff) != 0x8b) return r.body();
        java.io.InputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(r.body));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies until read returns 0 or -1; the unzipped bytes are then decoded as UTF-8.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, straight to v, so its own touch
     * handling decides. The looper is then idled so that any work the touch queued runs before the
     * checks.
     */
    void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a package with the browser's name in Robolectric's package manager. The menu then
     * treats the browser as installed: the banner row is hidden and info pages open in that
     * package.
     */
    void installBrowser() {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "jp.co.weltalin.android.ybrowser";
        pi.applicationInfo = new android.content.pm.ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    @Test
    public void buttonOpensTheMenuAndATapAroundItClosesIt() throws Exception {
        openMenu();
        assertTrue(menu.isOpened());
        // The opening is logged to the log host with the app id and e=open in the query.
        StubServer.Request log = received("log.example", "/menu?app=jp.co.weltalin.android.ysmarttool&e=open");
        assertNotNull("the menu logs its opening", log);
        assertTrue("with the ad B cookie", log.headers.get("cookie").startsWith("B="));

        // Child 0 of the overlay is taken as the menu's panel, and its width marks where the panel
        // ends.
        View content = menu.getChildAt(0);
        // Half the panel width at y 10 lies inside the panel, so the menu stays open.
        tap(menu, content.getWidth() / 2f, 10);
        assertTrue("a tap on the menu's own area keeps it open", menu.isOpened());
        // 10 px past the panel's right edge lies outside it, which closes the menu.
        tap(menu, content.getWidth() + 10, 10);
        assertFalse("a tap beside it closes it", menu.isOpened());

        // The same button reopens the menu after it has been closed.
        home.findViewById(R.id.ButtonHamberger).performClick();
        assertTrue(menu.isOpened());
    }

    @Test
    public void bannerWidgetShortcutAndSettingsRows() throws Exception {
        openMenu();
        // With the browser not installed, the banner opens its store page with the hamburger
        // referrer and sends a click track.
        row(R.id.LayoutRecommendApp).performClick();
        assertEquals("market://details?id=jp.co.weltalin.android.ybrowser&referrer=ysmarttool_hamburger",
                started().getDataString());
        assertNotNull(received("click.example", "/track/hamburger/browser_banner/"));

        row(R.id.LayoutWidget).performClick();
        // Idling before reading getLatestDialog lets any work the click queued on the main looper
        // run first.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the widget dialog shows", ShadowDialog.getLatestDialog().isShowing());
        // Dismissed before the next row is clicked, so only one dialog is showing at a time.
        ShadowDialog.getLatestDialog().dismiss();

        row(R.id.LayoutShortcutGameOptimize).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shortcut row opens a dialog whose title view holds the shortcut title string.
        assertEquals(app.getString(R.string.hamburger_title_shortcut),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextReviewTitle)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Each settings row starts its own settings activity and logs a settings event, labelled
        // l=auto_battery_save or l=app.
        row(R.id.LayoutBatterySetting).performClick();
        assertEquals("jp.co.weltalin.android.ysmarttool.ui.activity.YStAutoBatterySettingActivity",
                started().getComponent().getClassName());
        assertNotNull(received("log.example", "c=settings&l=auto_battery_save"));
        row(R.id.LayoutAppSetting).performClick();
        assertEquals("jp.co.weltalin.android.ysmarttool.ui.activity.YStSettingActivity",
                started().getComponent().getClassName());
        assertNotNull(received("log.example", "c=settings&l=app"));

        // with the browser installed, the banner is left out
        installBrowser();
        // openMenu builds a new home and menu, and row now reads those, so the install made just
        // before is seen.
        openMenu();
        assertEquals(View.GONE, row(R.id.LayoutRecommendApp).getVisibility());
    }

    @Test
    public void loginRowLogsInOrSwitchesAccount() throws Exception {
        openMenu();
        // The description text inside the login row, which shows either the login prompt or the
        // signed-in user.
        TextView login = (TextView) row(R.id.LayoutLoginInfo).findViewById(R.id.TextDescription);
        assertEquals("ログインする", login.getText().toString());
        // Logged out, the row starts the SDK's login activity for a result and sets the SDK's
        // login mode to app_zerotap.
        row(R.id.LayoutLoginInfo).performClick();
        assertEquals("jp.co.weltalin.yconnect.sso.AppLoginActivity",
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        jp.co.weltalin.yconnect.YConnectManager sdk = jp.co.weltalin.yconnect.YConnectManager.getInstance();
        assertEquals("app_zerotap", sdk.loginMode);

        // the SDK reports the login: the menu sends the login state
        int before = StubServer.received().size();
        // An empty map is dispatched as the SDK's login event. The menu answers by sending a
        // request whose body holds login_setting; only requests recorded after the count taken
        // before the dispatch are searched.
        sdk.eventDispatcher.dispatchEvent(new HashMap());
        // The first sleep gives the request time to be sent. After it, up to 60 rounds of 50 ms
        // re-read the recorded list, and each body is unzipped through body if needed.
        Thread.sleep(300);
        boolean sent = false;
        for (int i = 0; i < 60 && !sent; i++) {
            List<StubServer.Request> all = StubServer.received();
            // subList from before skips requests recorded earlier; the list is fetched afresh each
            // round so that late arrivals are seen.
            for (StubServer.Request r : all.subList(before, all.size())) sent |= body(r).contains("login_setting");
            Thread.sleep(50);
        }
        assertTrue("the login is reported", sent);

        // signed in: the row names the user and offers another account
        jp.co.weltalin.yconnect.data.NonceManager store = jp.co.weltalin.yconnect.data.NonceManager.getInstance();
        store.init(app);
        // The token expiry is one hour ahead, in seconds since the epoch, so the row treats the
        // user as signed in.
        store.saveToken(new jp.co.weltalin.yconnect.request.TokenResponse("at", 3600, "rt"),
                System.currentTimeMillis() / 1000 + 3600);
        // The id token has three dot-separated parts. The middle part is URL-safe base64 of a JSON
        // object whose sub is taro, and the row shows that sub.
        store.saveIdToken("h." + Base64.encodeToString("{\"sub\":\"taro\"}".getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".s");
        // back from the sign-in screen, the home resumes
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        // The pause then resume makes the home re-read the login state, so the row now names the
        // user.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertEquals("taro さん", login.getText().toString());
        // Once signed in, the same click sets the mode to another-account and starts the sign-in
        // activity again.
        row(R.id.LayoutLoginInfo).performClick();
        assertEquals("app_login_another_account", sdk.loginMode);
        assertNotNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void infoRowsOpenPagesThroughTheBrowserLicenceAndShare() throws Exception {
        installBrowser();
        openMenu();
        // The version row shows the app's version name as DeviceUtils reads it.
        assertEquals(jp.co.weltalin.android.ysmarttool.system.DeviceUtils.getAppVersionName(app), text(R.id.TextVersion));
        // rows, labels and INFO_URLS are parallel arrays: index i gives the clicked view, its log
        // label and the page it opens. All three must keep the same order and length.
        int[] rows = {R.id.TextRule, R.id.TextPrivacyPolicy, R.id.TextSoftwareGideline, R.id.TextHelp, R.id.TextRequest,
                R.id.TextReviewAndUpdate};
        String[] labels = {"rule", "privacy_policy", "software_guide", "help", "request", "review_and_update"};
        for (int i = 0; i < rows.length; i++) {
            row(rows[i]).performClick();
            // started is read once per click, so the intent checked is the one from that click.
            Intent open = started();
            assertEquals(INFO_URLS[i], open.getDataString());
            // With the browser installed, every info page is sent to the browser package rather
            // than to any app.
            assertEquals("jp.co.weltalin.android.ybrowser", open.getPackage());
            assertNotNull(labels[i], received("log.example", "c=info&l=" + labels[i]));
        }
        // A browser launch track is sent after the pages open through it.
        assertNotNull(received("click.example", "/track/launch/browser/"));

        row(R.id.TextLicence).performClick();
        // The licence row shows an AlertDialog whose message is the licence string.
        AlertDialog licence = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.licence),
                ((TextView) licence.findViewById(android.R.id.message)).getText().toString());
        licence.dismiss();

        // The recommend row shares the store page as text through ACTION_SEND.
        row(R.id.TextRecommend).performClick();
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=jp.co.weltalin.android.ysmarttool",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // the info group folds up under its title
        menu.findViewById(R.id.LayoutInfo).findViewById(R.id.TextGroupMenuTitle).performClick();
        // Clicking the info group's title folds it, so its contents view is GONE.
        assertEquals(View.GONE, menu.findViewById(R.id.LayoutInfo).findViewById(R.id.LayoutGroupMenuContents).getVisibility());
    }

    @Test
    public void tenthTapsOnTheLogoAndTheHiddenTitle() throws Exception {
        // Initialized before the menu opens, because the toast checked below must match its
        // getMessage.
        DistributionManager.getInstance(app).initialize();
        openMenu();
        View logo = row(R.id.ImageYahooLogo);
        // Nine clicks on the logo start nothing; the tenth starts the battery-use result screen
        // and shows DistributionManager's message as a toast.
        for (int i = 0; i < 9; i++) logo.performClick();
        assertNull(started());
        logo.performClick();
        assertEquals("jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result.YStBatteryUseResultActivity",
                started().getComponent().getClassName());
        assertEquals(DistributionManager.getInstance(app).getMessage(), ShadowToast.getTextOfLatestToast());

        // Drains each service start made so far, so that the null check after nine taps on the
        // title sees only starts caused by those taps.
        while (shadowOf(app).getNextStartedService() != null) { }
        View title = menu.findViewById(R.id.LayoutRecommendFuture).findViewById(R.id.TextGroupMenuTitle);
        for (int i = 0; i < 9; i++) title.performClick();
        assertNull(shadowOf(app).getNextStartedService());
        title.performClick();
        // The tenth tap on the recommend group's title starts the package-replaced notification
        // service with debug_notification set to true.
        Intent debug = shadowOf(app).getNextStartedService();
        assertEquals("jp.co.weltalin.android.ysmarttool.update.PackageReplacedNotificationIntentService",
                debug.getComponent().getClassName());
        assertTrue(debug.getBooleanExtra("debug_notification", false));
    }

    /**
     * Counts recorded requests with an exact host and an exact path, ignoring the query. Tests
     * compare the count before and after an openMenu to tell whether a fetch happened.
     */
    int count(String host, String path) {
        int n = 0;
        for (StubServer.Request r : StubServer.received()) if (host.equals(r.host) && r.path.equals(path)) n++;
        return n;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // as the start has it
    public void recommendListFromTheFeedThenItsCache() throws Exception {
        String feed = "/ybr/yst/and/hamburger";
        // The count is taken before opening, so requests recorded earlier don't affect the check.
        int fetched = count("redirect.portal.example", feed);
        openMenu();
        assertEquals(fetched + 1, count("redirect.portal.example", feed));
        assertEquals(View.VISIBLE, row(R.id.LayoutRecommend).getVisibility());
        ViewGroup rows = (ViewGroup) row(R.id.LayoutRecommend).findViewById(R.id.LayoutGroupMenuContents);
        assertEquals("two items (the one for old systems left out), each after a divider", 4, rows.getChildCount());
        // Children alternate divider then item, so the two items sit at 1 and 3 among the 4
        // children.
        View filer = rows.getChildAt(1), tips = rows.getChildAt(3);
        assertEquals("ファイル管理", ((TextView) filer.findViewById(R.id.TextTitle)).getText().toString());
        assertEquals("大きなファイルを見つけて整理", ((TextView) filer.findViewById(R.id.TextDescription)).getText().toString());
        assertNotNull(((ImageView) filer.findViewById(R.id.ImageIcon)).getDrawable());
        assertEquals("節電のコツ", ((TextView) tips.findViewById(R.id.TextTitle)).getText().toString());
        // An item without a description or icon hides those views rather than leaving them empty.
        assertEquals(View.GONE, tips.findViewById(R.id.TextDescription).getVisibility());
        assertEquals(View.GONE, tips.findViewById(R.id.ImageIcon).getVisibility());

        // not installed: the store page; installed: the app itself
        filer.performClick();
        // When the app is not installed, the item opens its store page with the hamburger
        // referrer, sends a transition track and logs recommend_info.
        assertEquals("market://details?id=jp.co.weltalin.android.yfiler&referrer=ysmarttool_hamburger", started().getDataString());
        assertNotNull(received("click.example", "/track/hamburger/recommend/transitions/yfiler/"));
        assertNotNull(received("log.example", "c=recommend_info"));
        // An activity with a MAIN and LAUNCHER filter makes the package show as launchable, so the
        // next click starts that activity and sends a launch_app track.
        android.content.ComponentName main = new android.content.ComponentName("jp.co.weltalin.android.yfiler", "jp.co.weltalin.android.yfiler.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        android.content.IntentFilter launcher = new android.content.IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        filer.performClick();
        assertEquals(main, started().getComponent());
        assertNotNull(received("click.example", "/track/hamburger/recommend/launch_app/yfiler/"));

        // within 20 hours the next menu reads the cache, images included
        int images = count("img.example", "/smarttool/game_optimize/card01.png");
        // The image fetch count is taken before reopening, to show that the menu built from the
        // cache fetches no image.
        openMenu();
        rows = (ViewGroup) row(R.id.LayoutRecommend).findViewById(R.id.LayoutGroupMenuContents);
        assertEquals(4, rows.getChildCount());
        assertNotNull(((ImageView) rows.getChildAt(1).findViewById(R.id.ImageIcon)).getDrawable());
        assertEquals(fetched + 1, count("redirect.portal.example", feed));
        assertEquals(images, count("img.example", "/smarttool/game_optimize/card01.png"));

        // after 20 hours it is fetched again
        java.io.File cache = new java.io.File(app.getFilesDir(), "http:__redirect.portal.example_ybr_yst_and_hamburger");
        // The cache file in the files dir is named after the feed URL with each slash turned into
        // an underscore. Aging it by 21 hours passes the 20-hour limit, so the next openMenu
        // fetches the feed again and the count reaches fetched + 2; setLastModified returns false
        // on failure, which the assertTrue catches.
        assertTrue(cache.setLastModified(System.currentTimeMillis() - 21 * 3600000L));
        openMenu();
        assertEquals(fetched + 2, count("redirect.portal.example", feed));
    }

    @Test
    public void recommendListFallsBackToTheBundledOne() throws Exception {
        final List<Object> got = new ArrayList<Object>();
        // This feed path gives no usable list, so the loader falls back to its bundled list, which
        // here holds one app item.
        new jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader.RecommendLoader(app,
                android.net.Uri.parse("http://redirect.portal.example/ybr/none")).load(
                new jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader.RecommendListener() {
                    public void onItemsLoaded(ArrayList items) {
                        got.addAll(items);
                    }
                });
        // Start.idle is repeated up to 100 times until the listener has run, because the load
        // completes later than the call.
        for (int i = 0; i < 100 && got.isEmpty(); i++) Start.idle();
        assertEquals(1, got.size());
        jp.co.weltalin.android.ysmarttool.hamburger.recommend.RecommendItem item =
                (jp.co.weltalin.android.ysmarttool.hamburger.recommend.RecommendItem) got.get(0);
        assertEquals("ブラウザ", item.getTitle());
        assertTrue(item instanceof jp.co.weltalin.android.ysmarttool.hamburger.recommend.AppItem);
    }

    @Test
    public void zubatokuRowOnceADay() throws Exception {
        // The zubatoku feed is counted on the image host.
        String feed = "/smarttool/zubatoku_info.xml";
        int fetched = count("img.example", feed);
        openMenu();
        View zubatoku = row(R.id.LayoutZubatoku);
        assertEquals(View.VISIBLE, zubatoku.getVisibility());
        // The description joins two lines with a newline.
        assertEquals("今日のおトク情報\nスマホ 節電",
                ((TextView) zubatoku.findViewById(R.id.TextDescription)).getText().toString());
        assertNotNull(received("click.example", "/track/hamburger/ad/zubatoku/v1/show/"));
        zubatoku.performClick();
        // The click is read from the application's shadow, not the home's, and carries
        // FLAG_ACTIVITY_NEW_TASK.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("http://www.weltalin.co.jp/?fr=zubatoku", open.getDataString());
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNotNull(received("click.example", "/track/hamburger/ad/zubatoku/v1/click/"));
        // A single fetch serves the whole first opening, counting both showing and clicking.
        assertEquals(fetched + 1, count("img.example", feed));

        // later the same day: from the cache
        openMenu();
        assertEquals(View.VISIBLE, row(R.id.LayoutZubatoku).getVisibility());
        assertEquals(fetched + 1, count("img.example", feed));

        // the next day it is fetched again, and its answer reaches the menu on the main thread
        app.getSharedPreferences("PREFERENCE_ZUBATOKU_FILE", 0).edit()
                .putLong("ZUBATOKU_LAST_FETCH_TIME", System.currentTimeMillis() - 25 * 3600000L).commit();
        // The last fetch time has been set 25 hours back, more than a day, so this load fetches
        // again. Its callback records whether it ran on the main looper, and the assertion needs
        // TRUE.
        final List<Object> got = new ArrayList<Object>();
        new jp.co.weltalin.android.ysmarttool.ad.zubatoku.ZubatokuLoader(app).load(
                new jp.co.weltalin.android.ysmarttool.ad.zubatoku.ZubatokuCallback() {
                    public void onLoaded(jp.co.weltalin.android.ysmarttool.ad.zubatoku.ZubatokuInfo info) {
                        got.add(Looper.myLooper() == Looper.getMainLooper());
                    }
                });
        for (int i = 0; i < 100 && got.isEmpty(); i++) Start.idle();
        assertEquals(fetched + 2, count("img.example", feed));
        assertEquals(Boolean.TRUE, got.get(0));
    }
}
