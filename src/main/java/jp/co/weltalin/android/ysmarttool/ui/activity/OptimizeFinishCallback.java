/*
 * The last step of the pre-launch optimization chain. It receives the memory info read after
 * cleaning, then stores the after value and end time on the activity. It then releases the ready
 * latch, passes the value to the quick tool manager and removes a notification.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.app.NotificationManager;
import android.content.Context;

import jp.co.weltalin.android.ysmarttool.memory.LoadCallback;
import jp.co.weltalin.android.ysmarttool.memory.MemoryInfo;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolManager;

class OptimizeFinishCallback implements LoadCallback {

	final OptimizeListCallback owner;

	OptimizeFinishCallback(OptimizeListCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(MemoryInfo result) {
		// 最適化後のView表示用メモリ情報を格納
		owner.owner.owner.activity.viewTop = result.getAvailableMemory()
				.percentOf(result.getTotalMemory());
		owner.owner.owner.activity.endTime = System.currentTimeMillis();
		owner.owner.owner.activity.readyLatch.countDown();

		QuickToolManager manager = QuickToolManager
				.getInstance(owner.owner.owner.activity.appContext);

		manager.onDayValueChanged(owner.owner.owner.activity.viewTop);

		NotificationManager notificationManager = (NotificationManager) owner.owner.owner.activity.appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification with id 104, if one is showing.
		notificationManager.cancel(104);
	}

	@Override
	public void onFailure() {
		// Do nothing.
	}

}
