/*
 * Drives the launch progress animation from a worker thread, then schedules the steps that follow
 * it.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.os.Handler;
import android.os.Looper;

class ProgressAnimationRunnable implements Runnable {

	final OptimizeBeforeAppLaunchActivity activity;
	final String packageName;
	final Runnable onFinished;

	ProgressAnimationRunnable(OptimizeBeforeAppLaunchActivity activity,
			String packageName, Runnable onFinished) {
		this.activity = activity;
		this.packageName = packageName;
		this.onFinished = onFinished;
	}

	@Override
	public void run() {
		int progress = 0;
		// Each pass waits about 10 ms and posts the next value (0, 10, 20 and so on) until the
		// view reports finished. The value is not capped here.
		while (!activity.animationView.finished) {
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				// アニメーションの速度が変わるのみで致命的な問題にはならないため、割り込み要求は無視
				e.printStackTrace();
			}
			new Handler(Looper.getMainLooper())
					.post(new ProgressUpdateRunnable(this, progress)); // コンテキスト外からUIスレッドを触る
			progress += 10;
		}
		// 起動準備完了を通知
		activity.readyLatch.countDown();
		// One specific package waits 1000 ms before onFinished runs; every other package waits 700
		// ms.
		int DELAY_TIME = packageName.equals("jp.MarvelousAQL.logres") ? 1000
				: 700;
		new Handler(Looper.getMainLooper()).postDelayed(
				onFinished, DELAY_TIME);
		// The flag stays false until LaunchFinishRunnable, posted 5000 ms later, sets it to true.
		activity.prefs.edit()
				.putBoolean("PREFERENCE_KEY_IS_FINISHED", false).apply();

		// ハンドラー経由でメインスレッドにActivityを終了させる
		new Handler(Looper.getMainLooper()).postDelayed(
				new LaunchFinishRunnable(this), 5000L);
	}

}
