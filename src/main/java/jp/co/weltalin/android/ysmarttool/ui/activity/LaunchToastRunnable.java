/*
 * Shows a long toast at the bottom of the screen, on the main thread, with the memory gain from
 * optimization. The gain is viewTop minus viewLeft; for example, 55 after and 40 before gives 15.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.R;

class LaunchToastRunnable implements Runnable {

	final LaunchWaitRunnable owner;

	LaunchToastRunnable(LaunchWaitRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast toast = Toast
				.makeText(
						owner.activity.appContext,
						owner.activity
								.getString(
										R.string.optimize_before_app_launch_toast,
										owner.activity.viewTop
												- owner.activity.viewLeft),
						Toast.LENGTH_LONG); // SUPPRESS
											// CHECKSTYLE MagicNumber
		toast.setGravity(
				android.view.Gravity.BOTTOM,
				0, 0); // SUPPRESS CHECKSTYLE MagicNumber
		toast.show();
	}

}
