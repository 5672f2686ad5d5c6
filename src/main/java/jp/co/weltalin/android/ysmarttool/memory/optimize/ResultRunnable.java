/*
 * Holds the list passed to setResult until run hands it to onCleaned. If setResult has not been
 * called, run passes an empty list.
 */
package jp.co.weltalin.android.ysmarttool.memory.optimize;

import java.util.ArrayList;
import java.util.List;

/**
 * ProcessOptimizer の呼び出し元コールバックを呼ぶためだけの Runnable。
 */
class ResultRunnable implements Runnable {

	private List result = new ArrayList();
	private OptimizeCallback listener;

	ResultRunnable(OptimizeCallback listener) {
		this.listener = listener;
	}

	/**
	 * Runnable 実行時に終了するプロセス名リストをセットしておく。<br>
	 * 
	 * @param result 終了するプロセスのリスト
	 */
	public void setResult(List result) {
		this.result = result;
	}

	@Override
	public void run() {
		listener.onCleaned(result);
	}
}
