/*
 * Abstract base for token requests that holds the client ID and endpoint. Subclasses implement
 * getToken and can use checkResponse to turn a non-200 status, or an error member in the body,
 * into a RequestException.
 */
package jp.co.weltalin.yconnect.request;

import org.json.JSONObject;

/**
 * トークンエンドポイントへのリクエストの基底.
 */
public abstract class BaseRequest {

    protected String clientId;
    protected String endpoint;

    public BaseRequest(String clientId, String endpoint) {
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    /**
     * 200以外、またはerrorを含む応答を例外にする.
     */
    protected void checkResponse(int statusCode, JSONObject json) throws RequestException {
        if (statusCode != 200 || json.has("error")) {
            // Without an error member the error code falls back to "server_error"; the HTTP status
            // is passed on as text.
            throw new RequestException(json.optString("error", "server_error"),
                    json.optString("error_description"), String.valueOf(statusCode));
        }
    }

    public abstract TokenResponse getToken();
}
