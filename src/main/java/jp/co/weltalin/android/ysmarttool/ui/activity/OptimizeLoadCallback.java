/*
 * The first callback of the chain. It stores the available memory before optimization as a
 * percentage of total memory. It then runs the optimizer, skipping the packages on the saved kill
 * ignore list, with OptimizeListCallback as the next step.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList;
import jp.co.weltalin.android.ysmarttool.memory.LoadCallback;
import jp.co.weltalin.android.ysmarttool.memory.MemoryInfo;

class OptimizeLoadCallback implements LoadCallback {

	final OptimizeStartRunnable owner;

	OptimizeLoadCallback(OptimizeStartRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(MemoryInfo result) {
		// 最適化前のView表示用メモリ情報を格納
		owner.activity.viewLeft = result.getAvailableMemory()
				.percentOf(result.getTotalMemory());
		KillIgnoreList killIgnoreList = KillIgnoreList
				.load(owner.activity.appContext);

		owner.dataSource.optimize(killIgnoreList.getPackages(),
				new OptimizeListCallback(this));
	}

	@Override
	public void onFailure() {
		// Do nothing.
	}

}
