/*
 * Persists the SDK's login state in one private SharedPreferences file through a lazily created
 * singleton. The state covers the pending nonce, the primary and secondary values, the access and
 * refresh tokens with an absolute expiry, the raw ID token and the user info JSON. Every instance
 * method needs init to have run first, because preferences stays null until then. Writes use
 * commit, so each change is written synchronously before the method returns, and a null string
 * value removes its key instead of being stored.
 */
package jp.co.weltalin.yconnect.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.weltalin.yconnect.core.auth.IdTokenClaims;
import jp.co.weltalin.yconnect.core.auth.UserInfo;
import jp.co.weltalin.yconnect.request.TokenResponse;

/**
 * SDKの保存データ(認可リクエストのnonce、共有ID、トークン、ユーザー情報)を管理する.
 */
public class NonceManager {

    private static final String PREFS_NAME = "YconnectData";
    /**
     * Created on the first getInstance call and shared across the process; init sets its
     * preferences.
     */
    private static NonceManager instance;

    private SharedPreferences preferences;

    /**
     * synchronized stops two threads from each creating an instance on first use.
     */
    public static synchronized NonceManager getInstance() {
        if (instance == null) {
            instance = new NonceManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Uses the application context, so any Context passed opens the same file; repeated calls
        // rebind to that same file.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 認可リクエスト中のnonce. 認可が終わる(トークン発行に使う)まで保持する.
     */
    public String getNonce() {
        // Returns null when no authorization is pending, including after saveNonce(null).
        return preferences.getString("nonce", null);
    }

    public void saveNonce(String nonce) {
        put("nonce", nonce);
    }

    public String getPrimaryValue() {
        return preferences.getString("primary", null);
    }

    public void setPrimaryValue(String value) {
        put("primary", value);
    }

    public String getSecondaryValue() {
        return preferences.getString("secondary", null);
    }

    public void setSecondaryValue(String value) {
        put("secondary", value);
    }

    public void clearValues() {
        // Removes both shared values in one commit and leaves the tokens in place.
        preferences.edit().remove("primary").remove("secondary").commit();
    }

    public void saveToken(TokenResponse token, long expiresAt) {
        // expiresAt is stored as given; TokenLoader passes an absolute time in seconds. A null
        // refresh token given to putString removes that key.
        preferences.edit().putString("access_token", token.getAccessToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_at", expiresAt).commit();
    }

    /**
     * @return 保存しているアクセストークン
     * @throws DataManagerException 保存されていない場合
     */
    public TokenResponse loadAccessToken() throws DataManagerException {
        String access = preferences.getString("access_token", null);
        if (access == null) {
            throw new DataManagerException("access token not found.");
        }
        // Rebuilds the lifetime as seconds remaining. A saved expires_at of 1700 at now 1000 gives
        // 700. An expired token gives a negative value, and a missing expires_at gives a large
        // negative one.
        return new TokenResponse(access, getExpiresAt() - System.currentTimeMillis() / 1000,
                preferences.getString("refresh_token", null));
    }

    /**
     * アクセストークンの有効期限(秒).
     */
    private long getExpiresAt() {
        // An absolute time in Unix seconds, compared against the current time divided by 1000; it
        // is 0 when nothing was saved.
        return preferences.getLong("expires_at", 0);
    }

    public void saveIdToken(String idToken) {
        put("id_token", idToken);
    }

    public String loadIdTokenString() {
        // The raw token string, not decoded; null when none is stored.
        return preferences.getString("id_token", null);
    }

    /**
     * @return 保存しているIDトークンのクレーム
     * @throws DataManagerException 保存されていない、または読めない場合
     */
    public IdTokenClaims loadIdToken() throws DataManagerException {
        String idToken = loadIdTokenString();
        // Absent and unreadable tokens both surface as DataManagerException, with different
        // messages.
        if (idToken == null) {
            throw new DataManagerException("id token not found.");
        }
        try {
            return decodeIdToken(idToken);
        } catch (Exception e) {
            throw new DataManagerException("invalid id token.");
        }
    }

    /**
     * IDトークン(JWT)のペイロードを読む.
     */
    public static IdTokenClaims decodeIdToken(String idToken) throws JSONException {
        // split takes a regex, so the dot is escaped; a token made of a single segment fails the
        // length check.
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            throw new JSONException("not a jwt");
        }
        String payload;
        try {
            // JWT segments are base64url without padding, hence URL_SAFE and NO_PADDING. Any
            // decode or charset failure is rethrown as JSONException, the only checked exception
            // this method declares.
            payload = new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            throw new JSONException("not a jwt");
        }
        JSONObject json = new JSONObject(payload);
        // optString and optLong return empty strings and 0 for missing claims instead of throwing,
        // so any JSON object payload yields a claims object.
        return new IdTokenClaims(json.optString("iss"), json.optString("sub"), json.optString("aud"),
                json.optString("nonce"), json.optLong("exp"), json.optLong("iat"));
    }

    public void saveUserInfo(UserInfo userInfo) {
        // loadUserInfo expects this text to parse back as a JSON object.
        put("user_info", userInfo.toString());
    }

    /**
     * @return 保存しているユーザー情報
     * @throws DataManagerException 保存されていない場合
     */
    public UserInfo loadUserInfo() throws DataManagerException {
        String json = preferences.getString("user_info", null);
        if (json == null) {
            throw new DataManagerException("user info not found.");
        }
        try {
            // A fresh UserInfo is filled through setJson from the stored text; text that is not a
            // JSON object becomes DataManagerException.
            UserInfo userInfo = new UserInfo();
            userInfo.setJson(new JSONObject(json));
            return userInfo;
        } catch (JSONException e) {
            throw new DataManagerException("invalid user info.");
        }
    }

    /**
     * トークン、IDトークン、ユーザー情報を削除する.
     */
    public void clearTokens() {
        // The nonce and the primary and secondary values are kept; saveNonce(null) and clearValues
        // remove those.
        preferences.edit().remove("access_token").remove("refresh_token").remove("expires_at")
                .remove("id_token").remove("user_info").commit();
    }

    private void put(String key, String value) {
        // Removing the key on null means getters return their null default afterwards, rather than
        // a stored empty value.
        if (value == null) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().putString(key, value).commit();
        }
    }
}
