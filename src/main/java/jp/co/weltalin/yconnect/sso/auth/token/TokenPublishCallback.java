/*
 * Receives the token exchange outcome, the Boolean that TokenLoader delivered.
 */
package jp.co.weltalin.yconnect.sso.auth.token;

/**
 * トークン発行の結果を受け取る.
 */
public interface TokenPublishCallback {
    void onTokenLoaderFinished(Boolean hasStatusOk);
}
