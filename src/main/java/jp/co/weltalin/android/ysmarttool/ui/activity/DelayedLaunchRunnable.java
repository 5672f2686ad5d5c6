/*
 * Captures the arguments for launchTarget so the launch can be handed to a Handler or thread. It
 * then runs later with the same package name, finish flag and URI.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.net.Uri;

class DelayedLaunchRunnable implements Runnable {

	final OptimizeBeforeAppLaunchActivity activity;
	final String packageName;
	final boolean finishFlag;
	final Uri uri;

	DelayedLaunchRunnable(OptimizeBeforeAppLaunchActivity activity,
			String packageName, boolean finishFlag, Uri uri) {
		this.activity = activity;
		this.packageName = packageName;
		this.finishFlag = finishFlag;
		this.uri = uri;
	}

	@Override
	public void run() {
		activity.launchTarget(packageName, finishFlag, uri);
	}

}
