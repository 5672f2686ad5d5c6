/*
 * Waits on a worker thread for the launch screen to be ready, then decides whether to post the
 * memory gain toast.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

class LaunchWaitRunnable implements Runnable {

	final OptimizeBeforeAppLaunchActivity activity;

	LaunchWaitRunnable(OptimizeBeforeAppLaunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean isTimeout = false;
		try {
			if (!activity.readyLatch.await(10, TimeUnit.SECONDS)) {
				// ロックが外れない場合はタイムアウトフラグを立てる
				isTimeout = true;
			}
		} catch (InterruptedException e) {
			// 割り込みは無視する
		}
		// An interrupt leaves isTimeout false, so the checks still run. For example, start 1000
		// and end 7500 give 6500, which is under 7000, and viewTop 52 with viewLeft 45 gives 7, so
		// the toast is posted.
		if (!isTimeout && (activity.endTime - activity.startTime) < 7000L
				&& activity.viewTop - activity.viewLeft > 0) {
			// 10秒以内に読み込み処理が終わり、 startから7秒未満で最適化が終わり、
			// 最適化前後でのメモリ状態に差分がある場合はトースト表示を行う
			new Handler(Looper.getMainLooper())
					.post(new LaunchToastRunnable(this));
		}
	}

}
