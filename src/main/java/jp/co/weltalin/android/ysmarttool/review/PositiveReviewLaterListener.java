/*
 * Click listener for the positive-review dialog's Later button. It keeps the mode, prefs and
 * tracker captured when the dialog was built and forwards each click to
 * PositiveReviewDialog.onLaterClicked. Its private constructor leaves create as the only way to
 * make one.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.content.DialogInterface;

import jp.co.weltalin.android.ysmarttool.tracking.PositiveReviewTracker;

final class PositiveReviewLaterListener implements DialogInterface.OnClickListener {
    private final ReviewMode mode;
    private final ReviewPrefs prefs;
    private final PositiveReviewTracker tracker;

    private PositiveReviewLaterListener(ReviewMode mode, ReviewPrefs prefs, PositiveReviewTracker tracker) {
        this.mode = mode;
        this.prefs = prefs;
        this.tracker = tracker;
    }

    public static DialogInterface.OnClickListener create(ReviewMode mode, ReviewPrefs prefs,
            PositiveReviewTracker tracker) {
        return new PositiveReviewLaterListener(mode, prefs, tracker);
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        PositiveReviewDialog.onLaterClicked(mode, prefs, tracker, dialog, which);
    }
}
