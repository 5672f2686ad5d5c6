/*
 * Reacts to the outcome of an update check on the home screen. When an update is detected it may
 * show an update dialog, and it always records a fixed old version on the checker. When the update
 * is skipped it may offer a review prompt and then saves the current version through the checker.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;
import jp.co.weltalin.android.ysmarttool.review.ReviewScheduler;
import jp.co.weltalin.android.ysmarttool.update.UpdateChecker;
import jp.co.weltalin.android.ysmarttool.update.UpdateDialogFragment;
import jp.co.weltalin.android.ysmarttool.update.UpdateListener;

class AppUpdateListener implements UpdateListener {

	final YStHomeActivity activity;
	final Context context;
	final UpdateChecker callback;

	AppUpdateListener(YStHomeActivity activity, Context context,
			UpdateChecker callback) {
		this.activity = activity;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onUpdateDetected() {
		FragmentTransaction transaction;
		QuickToolSettings settings = new QuickToolSettings(context);
		// The dialog is skipped only when the quick tool is on and its notification type is 1.
		// With the quick tool off, the dialog shows whatever the type.
		if (!settings.isQuickToolOn() || settings.getNotificationType() != 1) {
			UpdateDialogFragment newFragment = new UpdateDialogFragment();
			transaction = activity.getSupportFragmentManager().beginTransaction();
			transaction.add(newFragment, "dialog");
			// An IllegalStateException from commit() is swallowed, so the dialog may be dropped.
			try {
				transaction.commit();
			} catch (IllegalStateException e) {
				// ignore
			}
		}
		// This runs whether or not the dialog was added or committed.
		callback.setOldVersion("1.9.14");
	}

	@Override
	public void onUpdateSkipped() {
		ReviewScheduler scheduler = new ReviewScheduler(context);
		// This uses the platform fragment manager, unlike the support fragment manager used for
		// the update dialog.
		scheduler.maybeShowReview(activity.getFragmentManager());
		callback.saveVersion(context);
	}

}
