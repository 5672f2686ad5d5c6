/*
 * Runs the login SDK's screens end to end under Robolectric against StubServer. setUp clears the
 * SDK's singleton and WebView cookies, starts a host activity and routes binds of
 * SharedDataService to one real service. A test asks the app's YConnectManager to log in, next
 * starts what the host requested, and browse loads the WebView's last URL over HTTP, posts a login
 * form and hands the redirect back to the screen's WebViewClient. alert plays a page script's
 * alert to drive the one-tap, promotion and login screens, and Events records which listener
 * callbacks the SDK made, in order.
 */
package jp.co.weltalin.yconnect.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import jp.co.weltalin.android.ybackup.sdk.smarttool.AccountConfig;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.system.YConnectManager;
import jp.co.weltalin.yconnect.sdk.ISharedDataService;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sdk.SharedDataService;
import jp.co.weltalin.yconnect.sdk.SharedDataStub;
import jp.co.weltalin.yconnect.sdk.WebViewIds;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /** The app's listener: records what reaches it. */
    static class Events implements LoginEventListener {
        final List<String> got = new ArrayList<String>();
        /**
         * Holds the map of the latest login, one-tap or another-account callback; other callbacks
         * leave it as it was.
         */
        Map last;
        public void onWebViewLogin() { got.add("webview"); }
        public void onLoginFailure(String e) { got.add("failure:" + e); }
        public void onLoginResult(String r, String d, String s) { got.add("result"); }
        public void onLoginEvent(Map m) { got.add("login"); last = m; }
        public void onLoginEventLogged(Map m, List l) { got.add("logged"); }
        public void onLoginStart() { got.add("start"); }
        public void onDeeplink(Map m) { got.add("deeplink"); }
        public void onDeeplinkLogged(Map m, List l) { got.add("deeplinkLogged"); }
        public void onLoginEnd() { got.add("end"); }
        public void onOneTap(Map m) { got.add("onetap"); last = m; }
        public void onOneTapLogged(Map m, List l) { got.add("onetapLogged"); }
        public void onAnotherAccount(Map m) { got.add("another"); last = m; }
        public void onAnotherAccountLogged(Map m, List l) { got.add("anotherLogged"); }
        public void onRefreshToken(Map m) { got.add("refresh"); }
    }

    Activity host;
    SharedDataService service;
    Events events = new Events();

    @Before
    public void setUp() throws Exception {
        stubs.StubServer.start();
        // a fresh process: the SDK's singleton and the WebView cookies start empty
        ReflectionHelpers.setStaticField(jp.co.weltalin.yconnect.YConnectManager.class, "instance", null);
        // Cookies are cleared so that no login session survives from an earlier test.
        CookieManager.getInstance().removeAllCookies(null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // the host's part: binding the app's own SharedDataService reaches the service's binder
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(SharedDataService.class).create().get();
        // Every bindService to SharedDataService's component now reaches this one instance's
        // binder, so the SDK and shared() see the same data.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SharedDataService.class), service.onBind(null));
    }

    /** Starts what the host asked for, as Android would. */
    Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when from started nothing; otherwise Start.run launches the intent and returns its
        // activity.
        assertNotNull(intent);
        return Start.run(intent).activity;
    }

    /**
     * Plays the WebView's part: loads its last URL from the stand-in (with the WebView's cookies),
     * signs in as user on a login form, and hands the client the redirect as a WebView would.
     */
    public static String browse(WebView view, String user) throws Exception {
        WebViewClient client = shadowOf(view).getWebViewClient();
        String url = shadowOf(view).getLastLoadedUrl();
        String body = null;
        // Makes at most three requests: the page, then the form post, then one more post if the
        // previous answer was a page rather than a redirect. After that it gives up with null.
        for (int i = 0; i < 3; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so the 302 and its Location header reach the client as a
            // WebView would see them.
            c.setInstanceFollowRedirects(false);
            String cookie = CookieManager.getInstance().getCookie(url);
            if (cookie != null) c.setRequestProperty("Cookie", cookie);
            // A body left over from the previous page turns this request into a POST of that form.
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.getBytes("UTF-8"));
            }
            int code;
            try {
                code = c.getResponseCode();
            } catch (java.io.IOException e) {
                // A connection failure is reported to the client as ERROR_HOST_LOOKUP, and browse
                // returns null.
                client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, e.toString(), url);
                return null;
            }
            String set = c.getHeaderField("Set-Cookie");
            if (set != null) {
                // One header can carry several cookies. It is split at a comma and space only when
                // a name and an equals sign follow; a comma inside an Expires value is followed by
                // text that reaches a semicolon before any equals sign, so it stays intact.
                for (String one : set.split(", (?=[^;=]+=)")) CookieManager.getInstance().setCookie(url, one);
            }
            if (code == 302) {
                String location = c.getHeaderField("Location");
                // The 302 goes to shouldOverrideUrlLoading first, and onPageStarted follows only
                // if the client declines it. Start.idle then runs the client's queued work before
                // the Location is returned.
                if (!client.shouldOverrideUrlLoading(view, location)) client.onPageStarted(view, location, null);
                Start.idle();
                return location;
            }
            // Status 400 and above is read from the error stream, because getInputStream throws
            // for those codes.
            String html = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
            client.onPageFinished(view, url);
            // With no user the page is returned as is and no form is posted.
            if (user == null) return html;
            StringBuilder form = new StringBuilder("login=" + URLEncoder.encode(user, "UTF-8"));
            // Every hidden input's name and value is appended after login=user. In values, &amp;
            // and &quot; are unescaped before URL-encoding: a&amp;b becomes a&b and is sent as
            // a%26b.
            Matcher m = Pattern.compile("hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(html);
            while (m.find()) form.append('&').append(m.group(1)).append('=')
                    .append(URLEncoder.encode(m.group(2).replace("&amp;", "&").replace("&quot;", "\""), "UTF-8"));
            body = form.toString();
            // The form is posted to the authorization path on the page's own host, whatever path
            // the page had.
            url = new URL(new URL(url), "/yconnect/v1/authorization").toString();
        }
        return null;
    }

    static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies until read returns 0 or -1, then decodes as UTF-8.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    public static WebView authView(Activity a) {
        return (WebView) a.findViewById(WebViewIds.appsso_webview_authorization);
    }

    @Test
    public void loginThroughTheWebViewStoresTokensAndTellsTheListener() throws Exception {
        // This is the app's wrapper, not the SDK class of the same name.
        YConnectManager app = YConnectManager.create();
        assertFalse(app.isLoggedIn(host));
        // Request code 7 and the listener are passed, and the host is left with the login
        // activity's intent pending.
        app.loginWithCallback(host, 7, events);
        Activity login = next(host);
        assertTrue(login instanceof AppLoginActivity);

        String redirect = browse(authView(login), "taro");

        // A successful login redirects to the app's scheme with a code, and the login screen
        // finishes.
        assertTrue(redirect, redirect.startsWith("yj-yjsmarttool://?code="));
        assertTrue(login.isFinishing());
        assertTrue(app.isLoggedIn(host));
        assertNotNull(YConnectManager.getAccessToken(host));
        assertEquals("taro", YConnectManager.getUserId(host));
        // The listener's last map reports status login and id_done success.
        assertEquals("login", events.last.get("status"));
        assertEquals("success", events.last.get("id_done"));
        assertTrue(events.got.toString(), events.got.contains("login"));
    }

    ISharedDataService shared() {
        // Each call wraps the same service instance's binder, so it reads whatever the login flow
        // wrote.
        return SharedDataStub.asInterface(service.onBind(null));
    }

    @Test
    public void sharedLoginDataIsWrittenAndLetsTheNextLoginGoSilently() throws Exception {
        YConnectManager app = YConnectManager.create();
        app.login(host, 1);
        browse(authView(next(host)), "hanako");
        SharedData written = shared().getData();
        // A plain login writes the shared data: its primary carries the user id that UserIdUtils
        // reads, and its secondary is set as well.
        assertEquals("hanako", jp.co.weltalin.yconnect.core.util.UserIdUtils.getUserId(written.getPrimary()));
        assertNotNull(written.getSecondary());

        // signed out here only; the shared data stays, as a sibling app would keep it
        jp.co.weltalin.yconnect.data.NonceManager.getInstance().clearTokens();
        // The SLogin session cookie goes too, along with the local tokens.
        CookieManager.getInstance().removeAllCookies(null);
        assertFalse(app.isLoggedIn(host));
        app.loginWithCallback(host, 1, events);
        Activity login = next(host);
        // Idled so the screen's queued work has run before the error and the page are played.
        Start.idle();
        // a failed image of the page doesn't end the login
        shadowOf(authView(login)).getWebViewClient().onReceivedError(authView(login),
                (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {android.webkit.WebResourceRequest.class}, (p, m, args) -> false), null);
        // The proxy request answers false to every method, isForMainFrame included, and the error
        // is null; the screen stays open.
        assertFalse(login.isFinishing());
        // SLogin made a session, so the hidden WebView (prompt=none) gets a code with no form
        String redirect = browse(authView(login), null);
        // The shared data lets the hidden prompt=none request get a code without any form.
        assertTrue(redirect, redirect.contains("code="));
        assertTrue(app.isLoggedIn(host));
        assertEquals("hanako", YConnectManager.getUserId(host));
        assertTrue(login.isFinishing());

        // with auto-login off the same login authorizes on the shown screen, as a login event
        jp.co.weltalin.yconnect.data.NonceManager.getInstance().clearTokens();
        events.got.clear();
        // With auto-login off, the loaded URL has no prompt=none and the listener hears a plain
        // login event.
        app.setAutoLogin(false);
        app.loginWithCallback(host, 1, events);
        login = next(host);
        Start.idle();
        assertFalse(shadowOf(authView(login)).getLastLoadedUrl().contains("prompt=none"));
        browse(authView(login), null);
        assertTrue(app.isLoggedIn(host));
        assertTrue(events.got.toString(), events.got.contains("login"));
    }

    /** Logs in through the app wrapper as user and returns the wrapper. */
    YConnectManager loggedIn(String user) throws Exception {
        // Request code 1 and the shared listener are used, so callbacks from this login stay in
        // events.
        YConnectManager app = YConnectManager.create();
        app.loginWithCallback(host, 1, events);
        browse(authView(next(host)), user);
        assertTrue(app.isLoggedIn(host));
        return app;
    }

    @Test
    public void anotherAccountAsksToSelectAndSwitchesTheUser() throws Exception {
        YConnectManager app = loggedIn("taro");
        AccountConfig account = AccountConfig.getInstance(RuntimeEnvironment.getApplication());
        // A backup account sid is set first, so the switch can be seen clearing it.
        account.setSid("TARO");
        app.loginWithOtherAccount(host, 2, events);
        Activity login = next(host);
        // Another-account login loads the authorization URL with prompt=select_account.
        assertTrue(shadowOf(authView(login)).getLastLoadedUrl().contains("prompt=select_account"));
        browse(authView(login), "jiro");
        assertEquals("jiro", YConnectManager.getUserId(host));
        assertTrue(events.got.toString(), events.got.contains("another"));
        // the app's wrapper resets the backup account on a switch
        assertEquals(null, account.getSid());
    }

    @Test
    public void registerNewAccountOpensTheLoginWithPromptRecognize() throws Exception {
        // The SDK singleton is fetched, and then create sets up the wrapper before the
        // registration activity is started directly.
        jp.co.weltalin.yconnect.YConnectManager sdk = jp.co.weltalin.yconnect.YConnectManager.getInstance();
        YConnectManager.create();
        Activity login = Start.run(new Intent(RuntimeEnvironment.getApplication(), RegistNewAccountActivity.class)).activity;
        assertTrue(login instanceof AppLoginActivity);
        assertTrue(shadowOf(authView(login)).getLastLoadedUrl().contains("prompt=recognize"));
        browse(authView(login), "newcomer");
        assertEquals("newcomer", YConnectManager.getUserId(host));
        // A registration login leaves the SDK in app_onetap mode.
        assertEquals("app_onetap", sdk.loginMode);
    }

    @Test
    public void staleAccessTokenIsRefreshedAndAnInvalidOneRejected() throws Exception {
        // A 30-second lifetime makes the first token stale; the finally restores 3600 even if the
        // login fails, so later tests get normal tokens.
        stubs.LoginRoute.accessTokenLifetime = 30;
        try {
            loggedIn("taro");
        } finally {
            stubs.LoginRoute.accessTokenLifetime = 3600;
        }
        String stale = YConnectManager.getAccessToken(host);
        jp.co.weltalin.yconnect.YConnectManager sdk = jp.co.weltalin.yconnect.YConnectManager.getInstance();
        try {
            // An unknown token must raise an AuthException with isInvalidToken true; the
            // AssertionError fires only if the call returns.
            sdk.requestUserInfo("not-a-token");
            throw new AssertionError("accepted");
        } catch (jp.co.weltalin.yconnect.exception.AuthException e) {
            assertTrue(e.isInvalidToken());
        }
        // The refresh replaces the stale token and fires the listener's refresh callback.
        sdk.refreshToken(host);
        String fresh = YConnectManager.getAccessToken(host);
        assertFalse(stale.equals(fresh));
        assertTrue(events.got.contains("refresh"));
        sdk.requestUserInfo(fresh);
        assertEquals("taro", sdk.getUserInfo().getValue("sub"));
        // a fresh token is kept as it is
        sdk.refreshToken(host);
        assertEquals(fresh, YConnectManager.getAccessToken(host));
    }

    /** Plays the page's script: alert(message) reaches the screen's WebChromeClient. */
    static void alert(WebView view, String message) throws Exception {
        // JsResult's constructor takes the nested ResultReceiver interface, reached by name
        // through reflection; the proxy ignores any confirm or cancel.
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object receiver = java.lang.reflect.Proxy.newProxyInstance(receiverType.getClassLoader(),
                new Class<?>[] {receiverType}, (proxy, method, args) -> null);
        JsResult result = ReflectionHelpers.callConstructor(JsResult.class,
                ReflectionHelpers.ClassParameter.from(receiverType, receiver));
        // onJsAlert must return true, meaning the screen handled the alert itself.
        assertTrue(shadowOf(view).getWebChromeClient().onJsAlert(view, "file:///android_asset/", message, result));
        Start.idle();
    }

    /** The one-tap screen, as the SDK's screens open it. */
    Activity oneTap() throws Exception {
        // create sets up the app's wrapper before the screen opens.
        YConnectManager.create();
        return Start.run(new Intent(RuntimeEnvironment.getApplication(), OneTapLoginViewActivity.class)).activity;
    }

    static WebView view(Activity a, int id) {
        return (WebView) a.findViewById(id);
    }

    static String startedName(Activity from) {
        // Pops the next activity from started; throws NullPointerException if there is none.
        return shadowOf(from).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void oneTapScreenShowsTheSharedUserAndRunsItsPageCommands() throws Exception {
        loggedIn("taro");
        Activity screen = oneTap();
        WebView page = view(screen, WebViewIds.webview_onetap_login_view);
        // The page is loaded from data with the user name filled in, and no %appsso marker may
        // remain.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(">taro</div>"));
        assertFalse(html.contains("%appsso"));
        // Alert true makes the screen load tglSetting in the page.
        alert(page, "true");
        assertEquals("javascript:tglSetting()", shadowOf(page).getLastLoadedUrl());
        // Back asks the page for isSet, and the screen finishes when the alert answers false.
        screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript:alert(isSet)", shadowOf(page).getLastLoadedUrl());
        alert(page, "false");
        assertTrue(screen.isFinishing());

        screen = oneTap();
        page = view(screen, WebViewIds.webview_onetap_login_view);
        // Change sets another-account mode with select_account and starts the login. A login alert
        // on that same screen afterwards does not finish it.
        alert(page, "change");
        jp.co.weltalin.yconnect.YConnectManager sdk = jp.co.weltalin.yconnect.YConnectManager.getInstance();
        assertEquals("app_login_another_account", sdk.loginMode);
        assertTrue(sdk.hasPrompt("select_account"));
        assertTrue(startedName(screen).endsWith("AppLoginActivity"));
        alert(page, "login");
        assertFalse(screen.isFinishing());

        screen = oneTap();
        // On a fresh screen, login starts the login activity and finishes the screen.
        alert(view(screen, WebViewIds.webview_onetap_login_view), "login");
        assertTrue(startedName(screen).endsWith("AppLoginActivity"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void oneTapDeleteClearsTheLoginEverywhereAfterConfirming() throws Exception {
        loggedIn("taro");
        AccountConfig account = AccountConfig.getInstance(RuntimeEnvironment.getApplication());
        account.setSid("TARO");
        Activity screen = oneTap();
        // Delete first shows a confirmation dialog, and the neutral button keeps the shared data.
        alert(view(screen, WebViewIds.webview_onetap_login_view), "delete");
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確認", shadowOf(dialog).getTitle().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        assertNotNull(shared().getData());
        alert(view(screen, WebViewIds.webview_onetap_login_view), "delete");
        // The positive button clears the shared data and the login, records last_logout_time and
        // starts the login activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Start.idle();
        assertNull(shared().getData());
        assertFalse(YConnectManager.create().isLoggedIn(host));
        // the app's listener hears the logout and resets the backup account
        assertNull(account.getSid());
        assertNotNull(screen.getSharedPreferences("YconnectAppLoginData", 0).getString("last_logout_time", null));
        assertTrue(startedName(screen).endsWith("AppLoginActivity"));
    }

    @Test
    public void promotionScreenLogsItsViewAndStartsLoginOrSkips() throws Exception {
        // The listener is set on the SDK directly, since no login call passes one here.
        jp.co.weltalin.yconnect.YConnectManager.getInstance().setLoginEventListener(events);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPromotionViewActivity.class);
        Activity screen = Start.run(intent).activity;
        // Opening the screen logs its view and stores the time it was displayed.
        assertTrue(events.got.contains("logged"));
        assertNotNull(screen.getSharedPreferences("YconnectAppLoginData", 0)
                .getString("login_promotion_dialog_display_time", null));
        WebView page = view(screen, WebViewIds.webview_show_promotion_view);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("alert('skip')"));
        // Login starts the login activity, and a skip afterwards does not finish this screen; on a
        // fresh screen, skip finishes it.
        alert(page, "login");
        assertTrue(startedName(screen).endsWith("AppLoginActivity"));
        alert(page, "skip");
        assertFalse(screen.isFinishing());

        screen = Start.run(intent).activity;
        alert(view(screen, WebViewIds.webview_show_promotion_view), "skip");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showLoginScreenStartsLoginOrRegistration() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowLoginViewActivity.class);
        Activity screen = Start.run(intent).activity;
        // Registration starts the new-account activity, and login starts the login activity, each
        // from its own screen.
        alert(view(screen, WebViewIds.webview_show_login_view), "registration");
        assertTrue(startedName(screen).endsWith("RegistNewAccountActivity"));
        screen = Start.run(intent).activity;
        alert(view(screen, WebViewIds.webview_show_login_view), "login");
        assertTrue(startedName(screen).endsWith("AppLoginActivity"));
    }

    @Test
    public void networkErrorShowsTheBackLinkAndBackKeyFollowsTheWebView() throws Exception {
        // The authUri extra points at a host that can't be reached.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppLoginActivity.class)
                .putExtra("authUri", "https://offline.login.weltalin.example/yconnect/v1/authorization");
        Activity login = Start.run(intent).activity;
        // browse returns null and the network error view shows; the back link finishes the screen.
        assertNull(browse(authView(login), "taro"));
        View error = login.findViewById(WebViewIds.appsso_webview_network_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        login.findViewById(WebViewIds.appsso_webview_back_link).performClick();
        assertTrue(login.isFinishing());

        login = Start.run(new Intent(RuntimeEnvironment.getApplication(), AppLoginActivity.class)).activity;
        WebView web = authView(login);
        browse(web, null);
        // With canGoBack true, back goes back once in the WebView and leaves the screen open.
        shadowOf(web).setCanGoBack(true);
        login.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(login.isFinishing());
        // After a connection error, back finishes the screen instead, and nobody is logged in.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", "https://x/");
        login.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        assertFalse(YConnectManager.create().isLoggedIn(host));

        // a certificate error is refused and shows the error, in debug mode too
        jp.co.weltalin.yconnect.YConnectManager.debugMode = true;
        try {
            login = Start.run(new Intent(RuntimeEnvironment.getApplication(), AppLoginActivity.class)).activity;
            // The handler is built through reflection and the SSL error is null; the client must
            // cancel it and show the error view.
            android.webkit.SslErrorHandler handler = ReflectionHelpers.callConstructor(android.webkit.SslErrorHandler.class);
            shadowOf(authView(login)).getWebViewClient().onReceivedSslError(authView(login), handler, null);
            assertTrue(shadowOf(handler).wasCancelCalled());
            assertEquals(View.VISIBLE, login.findViewById(WebViewIds.appsso_webview_network_error).getVisibility());
        } finally {
            // debugMode is restored so later tests run with it off.
            jp.co.weltalin.yconnect.YConnectManager.debugMode = false;
        }
    }

    @Test
    public void sloginRefusedClearsSharedDataAndAsksAgainWithRecognize() throws Exception {
        // shared data naming a user the server never issued an id for
        String forged = "e30." + android.util.Base64.encodeToString("{\"sub\":\"ghost\"}".getBytes("UTF-8"),
                android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING) + ".x";
        // The primary is a three-part token whose middle part is URL-safe base64 of sub ghost, so
        // the one-tap page shows ghost.
        shared().setData(new SharedData(forged, "device"));
        Activity screen = oneTap();
        WebView page = view(screen, WebViewIds.webview_onetap_login_view);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(">ghost</div>"));
        alert(page, "login");
        // The login started from the one-tap is run: the refused SLogin shows a toast, clears the
        // shared data, and the login asks again with prompt=recognize.
        Activity login = Start.run(shadowOf(screen).getNextStartedActivity()).activity;
        Start.idle();
        assertEquals("ログインできませんでした", ShadowToast.getTextOfLatestToast());
        assertNull(shared().getData());
        assertTrue(shadowOf(authView(login)).getLastLoadedUrl().contains("prompt=recognize"));
        browse(authView(login), "ghost");
        // Signing in as ghost on that screen completes the login.
        assertTrue(YConnectManager.create().isLoggedIn(host));
    }

    @Test
    public void authorizationErrorFromTheServerEndsTheLoginLoggedOut() throws Exception {
        loggedIn("taro");
        // Local tokens are cleared so the next login tries the silent prompt=none path.
        jp.co.weltalin.yconnect.data.NonceManager.getInstance().clearTokens();
        YConnectManager app = YConnectManager.create();
        app.loginWithCallback(host, 1, events);
        Activity login = next(host);
        Start.idle();
        // the SLogin session is gone before the hidden WebView asks with prompt=none
        CookieManager.getInstance().removeAllCookies(null);
        String redirect = browse(authView(login), null);
        // With no session, the server answers error=login_required, and the screen finishes logged
        // out with id_done faild.
        assertTrue(redirect, redirect.contains("error=login_required"));
        assertTrue(login.isFinishing());
        assertFalse(app.isLoggedIn(host));
        assertEquals("faild", events.last.get("id_done"));
    }

    @Test
    public void silentAuthorizationGivesUpAfterTenSeconds() throws Exception {
        loggedIn("taro");
        jp.co.weltalin.yconnect.data.NonceManager.getInstance().clearTokens();
        YConnectManager.create().loginWithCallback(host, 1, events);
        Activity login = next(host);
        Start.idle();
        assertTrue(shadowOf(authView(login)).getLastLoadedUrl().contains("prompt=none"));
        // Nine seconds of looper time leave the screen open; one more second reaches ten, and the
        // screen finishes logged out.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(9, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(login.isFinishing());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(login.isFinishing());
        assertFalse(YConnectManager.create().isLoggedIn(host));
    }
}
