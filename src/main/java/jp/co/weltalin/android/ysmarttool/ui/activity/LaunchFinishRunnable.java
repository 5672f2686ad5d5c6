/*
 * The last step of the launch screen, posted 5000 ms after the progress animation ends. It may
 * open the browser initial setting screen as a fresh task, then finishes the activity.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Intent;

import jp.co.weltalin.android.ysmarttool.ui.activity.browser_optimize.InitialSettingActivity;

class LaunchFinishRunnable implements Runnable {

	final ProgressAnimationRunnable owner;

	LaunchFinishRunnable(ProgressAnimationRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.activity.getIntent().getExtras()
				.getBoolean("browser_need_initial_dialog", false)) {
			Intent intent = new Intent(owner.activity,
					InitialSettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			owner.activity.startActivity(intent);
		}
		owner.activity.finish();
		// This sets the flag back to true after ProgressAnimationRunnable wrote false, so false
		// marks a run still between those two points.
		owner.activity.prefs.edit()
				.putBoolean("PREFERENCE_KEY_IS_FINISHED", true).apply();
	}

}
