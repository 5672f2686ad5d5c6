/*
 * Called once when SharedDataSaver has finished writing to every bound service, or has given up.
 */
package jp.co.weltalin.yconnect.sso.sharedata;

public interface FinishCallback {

	// 保存終了
	public void onAppLoginReload();	
}
