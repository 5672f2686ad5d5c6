/*
 * Central singleton of the login SDK: it holds client settings and login-flow state, launches the
 * login screen, and builds and checks the authorization request. The usual order is login or
 * startLogin, then initialize (new state and stored nonce), then getAuthorizationUri, then
 * parseResponse, whose code getAuthorizationResult returns. Tokens and the nonce live in the
 * NonceManager singleton, which each check initialises with a context. refreshToken and
 * requestUserInfo talk to the server. Events reach the app only once a listener has created
 * eventDispatcher.
 */
package jp.co.weltalin.yconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;

import jp.co.weltalin.yconnect.core.auth.UserInfo;
import jp.co.weltalin.yconnect.core.tracking.Tracker;
import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.data.DataManagerException;
import jp.co.weltalin.yconnect.data.NonceManager;
import jp.co.weltalin.yconnect.exception.AuthException;
import jp.co.weltalin.yconnect.http.HeaderMap;
import jp.co.weltalin.yconnect.http.HttpClient;
import jp.co.weltalin.yconnect.request.ApiException;
import jp.co.weltalin.yconnect.request.AuthorizationRequest;
import jp.co.weltalin.yconnect.request.RefreshTokenRequest;
import jp.co.weltalin.yconnect.request.RequestException;
import jp.co.weltalin.yconnect.request.TokenResponse;
import jp.co.weltalin.yconnect.sso.AppLoginActivity;
import jp.co.weltalin.yconnect.sso.LoginEventDispatcher;
import jp.co.weltalin.yconnect.sso.LoginEventListener;
import jp.co.weltalin.yconnect.sso.OneTapLoginViewActivity;

/**
 * ログインSDKの窓口. 設定(クライアントID、リダイレクトURIスキーム)を持ち、ログイン画面を起動し、
 * 認可リクエストと応答、トークン更新、ユーザー情報取得、ログアウトを扱う.
 */
public class YConnectManager {

    private static final String TAG = YConnectManager.class.getSimpleName();

    /** trueの場合は検証環境に接続し、SSLエラーを無視する. */
    public static boolean debugMode = false;

    private static YConnectManager instance;

    public String display = "touch";
    public String loginMode;
    public String clientId;
    public String redirectUri;
    public String customUriScheme;
    public String secondaryId;
    public boolean oneTapEnabled;
    /** リスナーが登録されるまではnull. */
    public LoginEventDispatcher eventDispatcher;
    /**
     * Built with this manager, so tracking reads whatever eventDispatcher is current at send time.
     */
    public Tracker tracker = new Tracker(this);

    private boolean autoLogin;
    private String[] prompts;
    private String state;
    private String authorizationCode;
    private UserInfo userInfo;
    /**
     * Application context, set by isLoggedIn, startLogin, initialize and logout(Activity).
     * logout() does nothing while it is null.
     */
    private Context context;

    public static synchronized YConnectManager getInstance() {
        if (instance == null) {
            instance = new YConnectManager();
        }
        return instance;
    }

    /**
     * 認可サーバーのURL.
     */
    public static String getEndpoint(String path) {
        // debugMode picks the verification host instead of the production one. path is appended as
        // given, for example /yconnect/v1/token.
        return (debugMode ? "https://alpha.auth.login.weltalin.co.jp" : "https://auth.login.weltalin.co.jp") + path;
    }

    /**
     * ログイン途中の認可リクエスト(保存したnonce)があるか.
     */
    public static boolean hasSession(Context context) {
        NonceManager nonceManager = NonceManager.getInstance();
        nonceManager.init(context);
        // A saved nonce, written by initialize, counts as a session in progress.
        return nonceManager.getNonce() != null;
    }

    /**
     * アクセストークンを保存しているか.
     */
    public static boolean isLoggedIn(Context context) {
        // Side effect: stores the application context that logout() needs.
        getInstance().context = context.getApplicationContext();
        try {
            NonceManager nonceManager = NonceManager.getInstance();
            nonceManager.init(context);
            // Logged in means loadAccessToken returns without a DataManagerException. The token
            // itself is discarded.
            nonceManager.loadAccessToken();
            return true;
        } catch (DataManagerException e) {
            return false;
        }
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * リダイレクトURIのスキーム. 認可応答はこのスキームへのリダイレクトで受け取る.
     */
    public void setCustomUriScheme(String scheme) {
        this.customUriScheme = scheme;
        // The redirect URI becomes the scheme itself, and parseResponse later checks the redirect
        // against a scheme by prefix.
        this.redirectUri = scheme;
    }

    /**
     * trueの場合、共有IDがあれば画面を出さずにログインする(ゼロタップ). falseの場合は共有IDがあってもログイン画面で認可する.
     */
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setLoginEventListener(LoginEventListener listener) {
        // The dispatcher is created on first use and then reused, so later calls only swap the
        // listener.
        if (eventDispatcher == null) {
            eventDispatcher = new LoginEventDispatcher();
        }
        eventDispatcher.setListener(listener);
    }

    /**
     * ログインを開始する. 成功は自動ログインの設定によらずonLoginEventで通知する.
     */
    public void login(Activity activity, int requestCode) {
        prompts = null;
        loginMode = "app_zerotap";
        // startLogin runs first, with oneTapEnabled false for app_zerotap, and launches
        // AppLoginActivity. The assignment after it then sets the flag to !autoLogin for the rest
        // of the flow.
        startLogin(activity, requestCode);
        // ワンタップ(ユーザーが選んだログイン)として、SLogin後も画面を出して認可する
        oneTapEnabled = !autoLogin;
    }

    /**
     * 別のアカウントでログインする(アカウント選択).
     */
    public void loginWithAnotherAccount(Activity activity, int requestCode) {
        loginMode = "app_login_another_account";
        // Unlike login, this keeps the prompts set, so the authorization URI carries
        // prompt=select_account.
        setPrompt(new String[] {"select_account"});
        startLogin(activity, requestCode);
    }

    /**
     * 現在のログインモードでログイン画面を起動する. ワンタップはワンタップ画面から始める.
     */
    public void startLogin(Activity activity, int requestCode) {
        context = activity.getApplicationContext();
        if (loginMode == null) {
            loginMode = "app_zerotap";
        }
        // Only app_onetap opens OneTapLoginViewActivity; every other mode opens AppLoginActivity.
        oneTapEnabled = "app_onetap".equals(loginMode);
        Class<?> screen = oneTapEnabled ? OneTapLoginViewActivity.class : AppLoginActivity.class;
        Logger.info(TAG, "start login. mode:" + loginMode);
        activity.startActivityForResult(new Intent(activity, screen), requestCode);
    }

    /**
     * ワンタップの状態を戻す(prompt指定も消す).
     */
    public void resetOneTap() {
        oneTapEnabled = false;
        prompts = null;
    }

    public void setPrompt(String[] prompts) {
        this.prompts = prompts;
    }

    public boolean hasPrompt(String prompt) {
        // Null prompts match nothing, and matching is exact and case-sensitive.
        if (prompts != null) {
            for (String p : prompts) {
                if (p.equals(prompt)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getState() {
        return state;
    }

    /**
     * 認可リクエストを準備する. stateとnonceを作り、nonceは応答とIDトークンの検証用に保存する.
     */
    public void initialize(String clientId, String redirectUri, Context context) {
        this.clientId = clientId;
        this.redirectUri = redirectUri;
        // A value set earlier by setCustomUriScheme survives; otherwise the redirect URI doubles
        // as the scheme.
        if (customUriScheme == null) {
            customUriScheme = redirectUri;
        }
        this.context = context.getApplicationContext();
        // state and nonce are each 16 SecureRandom bytes in URL-safe Base64 without padding, which
        // is 22 characters. A new call replaces both and clears any earlier authorization code.
        this.state = random();
        this.authorizationCode = null;
        NonceManager nonceManager = NonceManager.getInstance();
        nonceManager.init(context);
        nonceManager.saveNonce(random());
    }

    public Uri getAuthorizationUri() {
        AuthorizationRequest request = new AuthorizationRequest(getEndpoint("/yconnect/v1/authorization"), clientId);
        request.setResponseType("code");
        request.setState(state);
        request.setRedirectUri(redirectUri);
        // The nonce saved by initialize is read back here.
        request.addParameterIfAbsent("nonce", NonceManager.getInstance().getNonce());
        request.addParameterIfAbsent("display", display);
        request.addParameterIfAbsent("scope", "openid profile");
        if (prompts != null && prompts.length > 0) {
            // Prompts are joined with single spaces, so {"login", "select_account"} gives "login
            // select_account".
            request.addParameterIfAbsent("prompt", join(prompts));
        }
        return request.buildUri();
    }

    /**
     * 認可応答(リダイレクトURI)を検証し、認可コードを取り出す.
     *
     * @throws ApiException エラー応答、またはstateが一致しない、認可リクエスト中でない場合
     */
    public void parseResponse(Uri uri, String scheme, String nonce) throws ApiException {
        // Cleared first so that any failed check leaves getAuthorizationResult null.
        authorizationCode = null;
        // Checks run in this order. First the redirect must start with scheme, and a null scheme
        // fails. Then a server error takes precedence. Then the nonce must be non-empty and state
        // must equal the one from initialize. Finally a code must be present.
        if (scheme == null || !uri.toString().startsWith(scheme)) {
            throw new ApiException("invalid_response", "not a redirect uri");
        }
        String error = uri.getQueryParameter("error");
        if (error != null) {
            throw new ApiException(error, uri.getQueryParameter("error_description"));
        }
        if (StringUtils.isEmpty(nonce) || state == null || !state.equals(uri.getQueryParameter("state"))) {
            throw new ApiException("invalid_state", "state does not match");
        }
        String code = uri.getQueryParameter("code");
        if (StringUtils.isEmpty(code)) {
            throw new ApiException("invalid_response", "no code");
        }
        authorizationCode = code;
    }

    public String getAuthorizationResult() {
        return authorizationCode;
    }

    /**
     * 共有に使うプライマリID(IDトークン).
     */
    public String getPrimaryId() {
        return NonceManager.getInstance().loadIdTokenString();
    }

    /**
     * アクセストークンの期限が近ければ、リフレッシュトークンで更新する.
     */
    public void refreshToken(Context context) throws RequestException, DataManagerException, JSONException {
        NonceManager nonceManager = NonceManager.getInstance();
        nonceManager.init(context);
        TokenResponse current = nonceManager.loadAccessToken();
        // Nothing is requested while the stored token's getExpiresIn() is above 60; a value of 60
        // or less triggers the refresh.
        if (current.getExpiresIn() > 60) {
            return;
        }
        Logger.info(TAG, "refresh access token.");
        RefreshTokenRequest request = new RefreshTokenRequest(clientId, current.getRefreshToken(),
                getEndpoint("/yconnect/v1/token"));
        request.refresh();
        TokenResponse token = request.getToken();
        // The expiry base is in epoch seconds: the response's getExpiresAt() when positive,
        // otherwise the current time. With a base of 1000 and expiresIn 3600, the token is saved
        // as expiring at 4600.
        long now = request.getExpiresAt() > 0 ? request.getExpiresAt() : System.currentTimeMillis() / 1000;
        // A response without a refresh token keeps the old one, so later refreshes remain
        // possible.
        if (StringUtils.isEmpty(token.getRefreshToken())) {
            token = new TokenResponse(token.getAccessToken(), token.getExpiresIn(), current.getRefreshToken());
        }
        nonceManager.saveToken(token, now + token.getExpiresIn());
        if (eventDispatcher != null) {
            // Listeners hear of the refresh with an empty parameter map, and only if a dispatcher
            // exists.
            eventDispatcher.dispatchRefreshToken(new HashMap());
        }
    }

    /**
     * UserInfo APIからユーザー情報を取得する. 結果は {@link #getUserInfo()}.
     *
     * @throws AuthException アクセストークンが無効な場合(invalid_token)など
     */
    public void requestUserInfo(String accessToken) throws AuthException, JSONException {
        // Cleared first so that a failed request leaves getUserInfo null.
        userInfo = null;
        HeaderMap headers = new HeaderMap();
        headers.put("Authorization", "Bearer " + accessToken);
        HttpClient client = new HttpClient();
        client.requestGet(getEndpoint("/yconnect/v1/attribute"), null, headers);
        if (client.getStatusCode() != 200) {
            String auth = client.getAuthenticateHeader();
            // Any non-200 status fails. Only an authenticate header containing invalid_token gives
            // invalid_token; anything else gives server_error. The status goes in the message, for
            // example status 401.
            String error = auth != null && auth.contains("invalid_token") ? "invalid_token" : "server_error";
            throw new AuthException(error, "status " + client.getStatusCode());
        }
        JSONObject json = new JSONObject(client.getResponseBody());
        // optString yields an empty string when the response has no sub, and the whole JSON is
        // kept on the UserInfo.
        UserInfo info = new UserInfo(json.optString("sub"));
        info.setJson(json);
        userInfo = info;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * ログイン処理のセッションを終える. 保存したトークンと共有IDは残す(アカウント削除ではUserIdUtils.clearTokensと
     * AccountLoaderが消す). トークンが無ければログアウト済みとしてリスナーにログイン終了を通知する.
     */
    public void logout() {
        // Without a context (no isLoggedIn, startLogin, initialize or logout(Activity) yet)
        // nothing happens, not even clearing userInfo.
        if (context == null) {
            return;
        }
        userInfo = null;
        // isLoggedIn reinitialises NonceManager, and dispatchLoginEnd fires only when no access
        // token can be loaded.
        if (!isLoggedIn(context) && eventDispatcher != null) {
            eventDispatcher.dispatchLoginEnd();
        }
    }

    public void logout(Activity activity) {
        context = activity.getApplicationContext();
        logout();
    }

    private static String join(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(v);
        }
        return sb.toString();
    }

    private static String random() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
