/*
 * Last stage of the clean-up chain. It turns a fresh memory reading into the gain stored in
 * activity.memoryValue and reports the reading to QuickToolManager. It then cancels a notification
 * and releases the latch.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.app.NotificationManager;

import jp.co.weltalin.android.ysmarttool.memory.MemoryInfo;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolManager;

class LoadResultCallback implements jp.co.weltalin.android.ysmarttool.memory.LoadCallback {
    final ListCallback parent;

    LoadResultCallback(ListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(MemoryInfo memoryInfo) {
        int afterUsage = memoryInfo.getAvailableMemory().percentOf(memoryInfo.getTotalMemory());
        // The gain is the new percentage minus the one taken before cleaning, floored at 0: 45
        // after 30 gives 15, while 25 after 30 gives 0.
        parent.parent.activity.memoryValue = afterUsage - parent.index <= 0 ? 0 : afterUsage - parent.index;
        QuickToolManager.getInstance(parent.parent.context).onDayValueChanged(afterUsage);
        NotificationManager notificationManager = (NotificationManager)
                parent.parent.context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(104);
        parent.parent.latch.countDown();
    }

    @Override
    public void onFailure() {
        parent.parent.activity.memoryValue = 0;
        parent.parent.latch.countDown();
    }
}
