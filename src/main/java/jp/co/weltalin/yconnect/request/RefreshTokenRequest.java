/*
 * Posts a refresh_token grant, together with the client ID, as a form body to the token endpoint
 * and turns the JSON reply into a TokenResponse. It also records the server's Date header in epoch
 * seconds. refresh must be called first: until it succeeds, getToken returns null and getExpiresAt
 * returns 0.
 */
package jp.co.weltalin.yconnect.request;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.http.HeaderMap;
import jp.co.weltalin.yconnect.http.HttpClient;
import jp.co.weltalin.yconnect.http.ParamMap;

/**
 * 更新トークンを使用して、アクセストークンを更新するリクエストを行う.
 *
 */
public class RefreshTokenRequest extends BaseRequest {

    private static final String tag2 = RefreshTokenRequest.class.getSimpleName();
    private String refreshToken;
    private HttpClient response;
    private TokenResponse token;
    private long expiresAt;

    /**
     * コンストラクタ.
     *
     * @param clientID クライアントID
     * @param refreshToken 更新トークン
     */
    public RefreshTokenRequest(String clientID, String refreshToken, String endpoint) {
        super(clientID, endpoint);

        this.refreshToken = refreshToken;
    }

    /**
     * トークンリフレッシュを実行する.
     *
     * @throws RequestException
     * @throws JSONException
     */
    public void refresh() throws RequestException, JSONException {


        ParamMap paramMap = new ParamMap();
        paramMap.put("grant_type", "refresh_token");
        paramMap.put("refresh_token", refreshToken);
        paramMap.put("client_id", clientId);

        HeaderMap headerMap = new HeaderMap();
        headerMap.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

        response = new HttpClient();

        response.requestPost(endpoint, paramMap, headerMap);

        // HttpClient's status -1 is reported as authentication_error with code "401", and status 0
        // as an unexpected error; both cases throw before the body is read.
        if (response.getStatusCode() == -1) {
            throw new RequestException("authentication_error","Received authentication challenge is null", "401");
        }

        if (response.getStatusCode() == 0) {
            Logger.error(tag2, "An unexpected error has occurred.");
            throw new RequestException("An unexpected error has occurred.","","");
        }

        if (response.getResponseHeaders().get("Date") != null) {
            String strDate = (String)response.getResponseHeaders().get("Date");
            // Date全体が[]でくくられていたら[]を除去する
            if (strDate.startsWith("[") && strDate.endsWith("]")) {
                strDate = strDate.substring(0, strDate.indexOf("]")).substring(strDate.indexOf("[") + 1);
            }
            // Dividing by 1000 turns milliseconds into seconds; without a Date header, the
            // previous value, initially 0, remains.
            expiresAt = new Date(strDate).getTime() / 1000;

        }
        Logger.debug(tag2, response.getResponseHeaders().toString());

        String responseBody = response.getResponseBody();

        // The body is parsed before checkResponse sees the status, so an error body that is not
        // JSON throws JSONException instead.
        JSONObject dataJson = new JSONObject(responseBody);
        checkResponse(response.getStatusCode(), dataJson);

        String accessToken = dataJson.optString("access_token");

        // A missing expires_in makes optString return "", and Long.parseLong then throws
        // NumberFormatException.
        long expiresIn = Long.parseLong(dataJson.optString("expires_in"));

        String refreshToken = dataJson.optString("refresh_token");

        token = new TokenResponse(accessToken, expiresIn, refreshToken);
    }

    @Override
    public TokenResponse getToken() {
        return token;
    }

    /**
     * レスポンスのDateヘッダの時刻(秒)を取得する.
     *
     * @return Dateヘッダの時刻(秒)
     */
    public long getExpiresAt() {
        return expiresAt;
    }

}
