package jp.co.weltalin.yconnect.sso.sharedata;

/**
 * Called when clearing ends, including when no service could be bound.
 */
public interface AccountLoaderCallback {

	// 終了
	public void onFinished();	
}
