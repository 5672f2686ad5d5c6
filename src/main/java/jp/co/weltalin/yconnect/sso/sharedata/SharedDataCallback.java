/*
 * Receives the first shared login data found, or null when none was found.
 */
package jp.co.weltalin.yconnect.sso.sharedata;

import jp.co.weltalin.yconnect.sdk.SharedData;

public interface SharedDataCallback {

	// ログイン済みアプリの情報取得
	public void onSharedDataReceived(SharedData data);
}
