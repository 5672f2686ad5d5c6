/*
 * Starts the pre-launch optimization. It creates the memory loader, records the start time and
 * asks for the current memory info.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import jp.co.weltalin.android.ysmarttool.memory.MemoryInfoLoader;
import jp.co.weltalin.android.ysmarttool.memory.optimize.ProcessOptimizer;

class OptimizeStartRunnable implements Runnable {

	final OptimizeBeforeAppLaunchActivity activity;
	final ProcessOptimizer dataSource;

	OptimizeStartRunnable(OptimizeBeforeAppLaunchActivity activity,
			ProcessOptimizer dataSource) {
		this.activity = activity;
		this.dataSource = dataSource;
	}

	@Override
	public void run() {
		// 最適化前のメモリ情報を取得
		activity.launchInfo = new MemoryInfoLoader(activity.appContext);
		activity.startTime = System.currentTimeMillis();
		activity.launchInfo.loadMemoryInfo(new OptimizeLoadCallback(this));
	}

}
