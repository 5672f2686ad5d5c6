package jp.co.weltalin.yconnect.sso.webview;

import java.util.EventListener;

/**
 * 認証処理完了時のリスナインターフェース
 *
 */
public interface AuthorizationListener extends EventListener {
    /**
     * 認証処理が正常終了したことを通知する
     *
     * @param result 正常終了した場合の認証結果
     */
    public void onSuccess(String result);

    /**
     * 認証処理がエラー終了したことを通知する
     *
     * @param errorCode エラーコード
     */
    public void onError(String errorCode);
}
