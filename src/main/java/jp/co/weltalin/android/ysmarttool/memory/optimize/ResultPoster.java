/*
 * Carries the optimize result to the Handler's thread. deliver stores the list in its single
 * ResultRunnable and posts it, so onCleaned runs on that thread.
 */
package jp.co.weltalin.android.ysmarttool.memory.optimize;

import android.os.Handler;

import java.util.List;

/**
 * 処理結果を Handler のスレッドへ転送する。
 */
class ResultPoster {

	private Handler handler;
	private ResultRunnable runnable;

	public ResultPoster(Handler handler, OptimizeCallback callback) {
		this.handler = handler;
		this.runnable = createResultRunnable(callback);
	}

	public void deliver(List cleanedList) {
		runnable.setResult(cleanedList);
		handler.post(runnable);
	}

	ResultRunnable createResultRunnable(OptimizeCallback callback) {
		return new ResultRunnable(callback);
	}

}
