package jp.co.weltalin.yconnect.sso.auth.slogin;

/**
 * SLoginの結果を受け取る.
 */
public interface SLoginCallback {
    void onSLoginSuccess();

    /**
     * @param errorCode サーバーのエラーコード(数字). 通信できなかった場合はnull
     */
    void onSLoginFailed(String errorCode);
}
