/*
 * Notified once when AccountLoader finishes clearing shared data.
 */
package jp.co.weltalin.yconnect.sso.sharedata;

public interface AccountCallback {

	// 終了
	public void onLoaded();	
}
