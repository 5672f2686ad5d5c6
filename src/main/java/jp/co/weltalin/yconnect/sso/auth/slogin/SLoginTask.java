/*
 * Posts the shared primary and secondary values, with display, client ID, state and login mode, to
 * the slogin endpoint on a background AsyncTask, then reports back on the main thread through
 * SLoginCallback. request returns "" on success, the server's error_code on failure, or null when
 * nothing usable came back; finish maps "" to success and every other result to failure. On
 * success the response's Set-Cookie values are copied into the WebView CookieManager for the
 * endpoint URL. release drops the callback and cancels the task, so a late result goes nowhere.
 */
package jp.co.weltalin.yconnect.sso.auth.slogin;

import android.app.Activity;
import android.os.AsyncTask;
import android.webkit.CookieManager;

import org.json.JSONObject;

import java.util.Map;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.http.HeaderMap;
import jp.co.weltalin.yconnect.http.HttpClient;
import jp.co.weltalin.yconnect.http.ParamMap;

/**
 * 共有ID(プライマリ、セカンダリ)でログインセッションを作る(SLogin). 成功するとサーバーのCookieを
 * WebViewに渡し、続く認可リクエストをログイン済みで行えるようにする.
 */
public class SLoginTask {

    private static final String TAG = SLoginTask.class.getSimpleName();

    /**
     * Filled once in the constructor and reused by every execute call.
     */
    private final ParamMap params = new ParamMap();
    private SLoginCallback callback;
    private AsyncTask<Void, Void, String> task;

    public SLoginTask(String primary, String secondary, String display, String clientId, String state,
            String loginMode, SLoginCallback callback) {
        params.put("primary", primary);
        params.put("secondary", secondary);
        params.put("display", display);
        params.put("client_id", clientId);
        params.put("state", state);
        params.put("login_mode", loginMode);
        this.callback = callback;
    }

    public void execute(Activity activity) {
        // Each call creates a new Request, and only the latest one is kept for release to cancel.
        task = new Request(this);
        task.execute();
    }

    /**
     * 結果を受け取らないようにする.
     */
    public void release() {
        // Clearing the callback first means finish drops the result even if the background work
        // has already completed. After cancel, AsyncTask calls onCancelled instead of
        // onPostExecute.
        callback = null;
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    /**
     * @return 成功時は""、失敗時はエラーコード、通信できなかった場合はnull
     */
    String request() {
        String url = YConnectManager.getEndpoint("/yconnect/v1/slogin");
        HeaderMap headers = new HeaderMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        HttpClient client = new HttpClient();
        client.requestPost(url, params, headers);
        // 0 means the request failed and -1 means a 401 without a challenge header; both report
        // null, the same as a network failure.
        if (client.getStatusCode() <= 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(client.getResponseBody());
            // Success needs both status 200 and a status member equal to "ok"; a 200 without it
            // falls through to the error_code check.
            if (client.getStatusCode() == 200 && "ok".equals(json.optString("status"))) {
                storeCookies(url, client.getResponseHeaders());
                return "";
            }
            // A body without error_code also gives null, which the callback sees the same way as a
            // network failure.
            return json.has("error_code") ? json.getString("error_code") : null;
        } catch (Exception e) {
            // Covers a body that is not JSON, including the empty body of a response without a
            // stream.
            Logger.error(TAG, "invalid response: " + e.getMessage());
            return null;
        }
    }

    private static void storeCookies(String url, Map headers) {
        Object value = headers.get("Set-Cookie");
        if (value == null) {
            return;
        }
        // HttpClient stores repeated headers as the text of a list, such as "[a=1; Path=/, b=2]",
        // so the brackets are stripped first.
        String text = value.toString();
        if (text.startsWith("[") && text.endsWith("]")) {
            text = text.substring(1, text.length() - 1);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Splits at ", " only where the text up to the next "=" contains no ";". For example,
        // "a=1; Path=/, b=2" gives "a=1; Path=/" and "b=2".
        for (String cookie : text.split(", (?=[^;=]+=)")) {
            // Each cookie is set against the endpoint URL, so WebView requests to that URL send
            // it.
            cookieManager.setCookie(url, cookie);
        }
    }

    void finish(String result) {
        SLoginCallback target = callback;
        // The result of a released task is discarded.
        if (target == null) {
            return;
        }
        // Only "" counts as success; null and error codes both go to onSLoginFailed.
        if ("".equals(result)) {
            target.onSLoginSuccess();
        } else {
            target.onSLoginFailed(result);
        }
    }

    /**
     * As a static nested class it holds no implicit outer reference; owner is its only link back.
     */
    static class Request extends AsyncTask<Void, Void, String> {
        final SLoginTask owner;

        Request(SLoginTask owner) {
            this.owner = owner;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs the blocking HTTP call off the main thread.
            return owner.request();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so callbacks can touch the UI.
            owner.finish(result);
        }
    }
}
