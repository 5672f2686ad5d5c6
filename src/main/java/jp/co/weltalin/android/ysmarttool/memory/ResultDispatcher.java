/*
 * Runnable posted to the main looper that reports the load result: onFailure while no MemoryInfo
 * has been set, otherwise onSuccess. A null listener makes it do nothing.
 */
package jp.co.weltalin.android.ysmarttool.memory;

/**
 * LoadCallback#onSuccess か LoadCallback#onFailure を呼ぶ。
 */
class ResultDispatcher implements Runnable {

	private LoadCallback listener;
	private MemoryInfo info = null;

	public ResultDispatcher(LoadCallback listener) {
		this.listener = listener;
	}

	public void setInfo(MemoryInfo i) {
		info = i;
	}

	@Override
	public void run() {
		if (listener == null) {
			return;
		}
		if (info == null) {
			listener.onFailure();
		} else {
			listener.onSuccess(info);
		}
	}

}
