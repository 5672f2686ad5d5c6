/*
 * Receives the memory reading requested by OptimizeNotifier and reduces it to one value, available
 * memory as percentOf total. That value may raise the optimize notification and also updates the
 * stored optimize state. Failures are ignored.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import jp.co.weltalin.android.ysmarttool.memory.LoadCallback;
import jp.co.weltalin.android.ysmarttool.memory.MemoryInfo;

class OptimizeCallback implements LoadCallback {
	final OptimizeNotifier owner;

	OptimizeCallback(OptimizeNotifier optimizeNotifier) {
		owner = optimizeNotifier;
	}

	@Override
	public void onSuccess(MemoryInfo memoryInfo) {
        int rate = memoryInfo.getAvailableMemory().percentOf(memoryInfo.getTotalMemory());
        owner.notifyOptimize(rate);
        QuickToolManager.getInstance(owner.context).onDayValueChanged(rate);
	}

	@Override
	public void onFailure() {
	}

}
