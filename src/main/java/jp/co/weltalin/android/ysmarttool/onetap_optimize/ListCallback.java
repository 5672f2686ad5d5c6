/*
 * Second stage of the clean-up chain. After cleaning, it reloads memory info into
 * LoadResultCallback, which compares the result with index, the reading taken before cleaning. If
 * nothing was cleaned, it records 0 and releases the latch.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import java.util.List;

class ListCallback implements jp.co.weltalin.android.ysmarttool.memory.optimize.OptimizeCallback {
    final LoadCallback parent;
    final int index;

    ListCallback(LoadCallback parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onCleaned(List list) {
        parent.activity.memoryOptimizer.loadMemoryInfo(new LoadResultCallback(this));
    }

    @Override
    public void onNothingToClean() {
        parent.activity.memoryValue = 0;
        parent.latch.countDown();
    }
}
