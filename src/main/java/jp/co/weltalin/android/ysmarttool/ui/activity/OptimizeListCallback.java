/*
 * The second step of the chain. Once the optimizer reports that cleaning is done, it reads memory
 * again with the activity's loader and passes the result to OptimizeFinishCallback.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import java.util.List;

import jp.co.weltalin.android.ysmarttool.memory.MemoryInfoLoader;
import jp.co.weltalin.android.ysmarttool.memory.optimize.OptimizeCallback;

class OptimizeListCallback implements OptimizeCallback {

	final OptimizeLoadCallback owner;

	OptimizeListCallback(OptimizeLoadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCleaned(final List errors) {
		MemoryInfoLoader loader = owner.owner.activity.launchInfo;
		// 最適化後のメモリ情報を取得
		loader.loadMemoryInfo(new OptimizeFinishCallback(this));
	}

	/**
	 * When nothing was cleaned the chain stops here, so viewTop and endTime are not set.
	 */
	@Override
	public void onNothingToClean() {
		// Do nothing.
	}

}
