package jp.co.weltalin.android.box;

/**
 * Hands the client a fresh access token when the server refuses the current one.
 */
public interface TokenProvider {
    /**
     * @return a new access token, or null when none can be had
     */
    String getAccessToken();
}
