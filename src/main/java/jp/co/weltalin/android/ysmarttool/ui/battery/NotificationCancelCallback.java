/*
 * Follows the memory reload started in OptimizeProcessCallback.onCleaned and uses that callback's
 * context for both the quick tool and the notification service.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.app.NotificationManager;
import android.app.Service;

import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolManager;
import jp.co.weltalin.android.ysmarttool.memory.LoadCallback;
import jp.co.weltalin.android.ysmarttool.memory.MemoryInfo;

/**
 * After cleanup, passes the free-memory percent to the quick tool and cancels the memory
 * notification.
 */
class NotificationCancelCallback implements LoadCallback {

    final OptimizeProcessCallback callback;

    NotificationCancelCallback(OptimizeProcessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(MemoryInfo result) {
        QuickToolManager quickTool;
        quickTool = QuickToolManager.getInstance(callback.context);

        // The free-memory share is whatever MemorySize.percentOf returns for available against
        // total.
        int percent = result.getAvailableMemory().percentOf(result.getTotalMemory());
        quickTool.onDayValueChanged(percent);

        // 通知を消す
        NotificationManager nmgr;
        nmgr = (NotificationManager) callback.context.getSystemService(Service.NOTIFICATION_SERVICE);
        // Cancels the untagged notification with id 104, which must match the id used when it was
        // posted.
        nmgr.cancel(104);
    }

    /**
     * On failure the quick tool keeps its old value and the notification stays.
     */
    @Override
    public void onFailure() {
        // なにもしない
    }
}
