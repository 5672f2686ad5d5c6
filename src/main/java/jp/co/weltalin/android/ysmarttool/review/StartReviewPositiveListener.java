/*
 * Click listener for the start dialog's positive button. It keeps the fragment, stage, mode and
 * tracker captured in onCreateDialog and forwards each click to the fragment's onPositiveClicked,
 * which opens the positive-review dialog. Instances come only from create.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.content.DialogInterface;

import jp.co.weltalin.android.ysmarttool.tracking.StartReviewTracker;

final class StartReviewPositiveListener implements DialogInterface.OnClickListener {
    /**
     * The fragment is held because onPositiveClicked is an instance method that needs the
     * fragment's Activity to get a FragmentManager.
     */
    private final StartReviewDialog dialog;
    private final ReviewStage stage;
    private final ReviewMode mode;
    private final StartReviewTracker tracker;

    private StartReviewPositiveListener(
            StartReviewDialog dialog,
            ReviewStage stage,
            ReviewMode mode,
            StartReviewTracker tracker
    ) {
        this.dialog = dialog;
        this.stage = stage;
        this.mode = mode;
        this.tracker = tracker;
    }

    public static DialogInterface.OnClickListener create(
            StartReviewDialog dialog,
            ReviewStage stage,
            ReviewMode mode,
            StartReviewTracker tracker
    ) {
        return new StartReviewPositiveListener(dialog, stage, mode, tracker);
    }

    @Override public void onClick(DialogInterface dialogInterface, int which) {
        dialog.onPositiveClicked(stage, mode, tracker, dialogInterface, which);
    }
}
