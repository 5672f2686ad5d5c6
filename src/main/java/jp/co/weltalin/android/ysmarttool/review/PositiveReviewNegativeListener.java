/*
 * Click listener for the positive-review dialog's negative button. It keeps the mode, prefs and
 * tracker captured when the dialog was built and forwards each click to
 * PositiveReviewDialog.onNegativeClicked. Its private constructor leaves create as the only way to
 * make one.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.content.DialogInterface;

import jp.co.weltalin.android.ysmarttool.tracking.PositiveReviewTracker;

final class PositiveReviewNegativeListener implements DialogInterface.OnClickListener {
    private final ReviewMode mode;
    private final ReviewPrefs prefs;
    private final PositiveReviewTracker tracker;

    private PositiveReviewNegativeListener(ReviewMode mode, ReviewPrefs prefs, PositiveReviewTracker tracker) {
        this.mode = mode;
        this.prefs = prefs;
        this.tracker = tracker;
    }

    public static DialogInterface.OnClickListener create(ReviewMode mode, ReviewPrefs prefs,
            PositiveReviewTracker tracker) {
        return new PositiveReviewNegativeListener(mode, prefs, tracker);
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        PositiveReviewDialog.onNegativeClicked(mode, prefs, tracker, dialog, which);
    }
}
