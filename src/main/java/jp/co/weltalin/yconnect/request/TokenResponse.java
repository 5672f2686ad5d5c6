/*
 * Immutable holder of an access token, its lifetime in seconds and a refresh token. expiresIn
 * counts from when the object was built, and it is negative when NonceManager rebuilds an already
 * expired token.
 */
package jp.co.weltalin.yconnect.request;

/**
 * トークンエンドポイントの応答.
 */
public class TokenResponse {

    private final String accessToken;
    private final long expiresIn;
    private final String refreshToken;

    public TokenResponse(String accessToken, long expiresIn, String refreshToken) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
