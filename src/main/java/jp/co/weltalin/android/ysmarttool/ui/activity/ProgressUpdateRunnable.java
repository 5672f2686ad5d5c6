/*
 * Applies one progress value, captured when the runnable was posted, to the animation view on the
 * main thread.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

class ProgressUpdateRunnable implements Runnable {

	final ProgressAnimationRunnable owner;
	final int progress;

	ProgressUpdateRunnable(ProgressAnimationRunnable owner,
			int progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		owner.activity.animationView
				.setProgress(progress);
	}

}
