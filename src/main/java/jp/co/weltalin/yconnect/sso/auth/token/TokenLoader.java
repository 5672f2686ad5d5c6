/*
 * Exchanges an authorization code at the token endpoint inside a support AsyncTaskLoader. It then
 * checks the returned ID token's nonce, audience and expiry against this request. On success it
 * saves the tokens, clears the pending nonce and fills in a secondary ID. publish yields true or
 * false, and the loader caches that result so a restarted loader delivers it again without sending
 * another request.
 */
package jp.co.weltalin.yconnect.sso.auth.token;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import org.json.JSONObject;

import java.util.UUID;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.auth.IdTokenClaims;
import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.data.NonceManager;
import jp.co.weltalin.yconnect.http.HeaderMap;
import jp.co.weltalin.yconnect.http.HttpClient;
import jp.co.weltalin.yconnect.http.ParamMap;
import jp.co.weltalin.yconnect.request.TokenResponse;

/**
 * トークンエンドポイントで認可コードをトークンに交換し、IDトークンを検証して保存する.
 */
class TokenLoader extends AsyncTaskLoader<Boolean> {

    private static final String TAG = TokenLoader.class.getSimpleName();

    private final String code;
    private final String nonce;
    private final String clientId;
    private final String redirectUri;
    /**
     * Cached outcome; null means no load has finished yet.
     */
    private Boolean result;

    TokenLoader(Context context, String code, String nonce, String clientId, String redirectUri) {
        super(context);
        this.code = code;
        this.nonce = nonce;
        this.clientId = clientId;
        this.redirectUri = redirectUri;
    }

    @Override
    protected void onStartLoading() {
        // A cached result is delivered directly, so a restart does not send a second token
        // request.
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    public Boolean loadInBackground() {
        result = publish();
        return result;
    }

    private boolean publish() {
        ParamMap params = new ParamMap();
        params.put("grant_type", "authorization_code");
        params.put("code", code);
        params.put("redirect_uri", redirectUri);
        params.put("client_id", clientId);
        HeaderMap headers = new HeaderMap();
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        HttpClient client = new HttpClient();
        client.requestPost(YConnectManager.getEndpoint("/yconnect/v1/token"), params, headers);
        // Any other status, including 0 for a failed connection and -1 for a 401 without a
        // challenge header, ends with false.
        if (client.getStatusCode() != 200) {
            Logger.error(TAG, "token request failed. status:" + client.getStatusCode());
            return false;
        }
        try {
            JSONObject json = new JSONObject(client.getResponseBody());
            // getString throws when id_token is missing, and the catch turns that into false.
            String idToken = json.getString("id_token");
            IdTokenClaims claims = NonceManager.decodeIdToken(idToken);
            // Kept in seconds to match exp and the stored expires_at.
            long now = System.currentTimeMillis() / 1000;
            // IDトークンは、このリクエストのnonceとクライアントIDに対して発行され、期限内であること
            if (StringUtils.isEmpty(nonce) || !nonce.equals(claims.getNonce())
                    || !String.valueOf(clientId).equals(claims.getAudience()) || claims.getExpiration() < now) {
                // Reached when the expected nonce is empty, the token's nonce differs, aud differs
                // from clientId, or exp lies before now. With exp 100, now 101 is rejected and now
                // 100 passes. String.valueOf makes a null clientId compare as "null".
                Logger.error(TAG, "invalid id token.");
                return false;
            }
            // expires_in is required here, while refresh_token falls back to "" when absent.
            TokenResponse token = new TokenResponse(json.getString("access_token"),
                    json.getLong("expires_in"), json.optString("refresh_token"));
            NonceManager nonceManager = NonceManager.getInstance();
            // init binds the preferences before the saves that follow.
            nonceManager.init(getContext());
            // Converts the relative lifetime to an absolute time: now 1000 with expires_in 3600
            // stores 4600.
            nonceManager.saveToken(token, now + token.getExpiresIn());
            nonceManager.saveIdToken(idToken);
            // 認可リクエストは完了した
            nonceManager.saveNonce(null);
            // セカンダリIDは端末で共通. 共有データにも保存にも無ければ作る
            YConnectManager manager = YConnectManager.getInstance();
            // The chosen value is set only on the manager and is not written to preferences here.
            if (StringUtils.isEmpty(manager.secondaryId)) {
                String secondary = nonceManager.getSecondaryValue();
                manager.secondaryId = StringUtils.isEmpty(secondary) ? UUID.randomUUID().toString() : secondary;
            }
            return true;
        } catch (Exception e) {
            // JSON errors, a missing access_token or expires_in, and an undecodable ID token all
            // end here with false.
            Logger.error(TAG, "invalid token response: " + e.getMessage());
            return false;
        }
    }
}
