/*
 * Click listener for the feedback dialog's Later button. It keeps the mode, prefs and tracker
 * captured when that dialog was built and forwards each click to
 * ReviewSuggestDialog.onLaterClicked. Its private constructor leaves create as the only way to
 * make one.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.content.DialogInterface;

import jp.co.weltalin.android.ysmarttool.tracking.NegativeReviewTracker;

final class ReviewLaterListener implements DialogInterface.OnClickListener {
    private final ReviewMode mode;
    private final ReviewPrefs prefs;
    private final NegativeReviewTracker tracker;

    private ReviewLaterListener(ReviewMode mode, ReviewPrefs prefs, NegativeReviewTracker tracker) {
        this.mode = mode;
        this.prefs = prefs;
        this.tracker = tracker;
    }

    public static DialogInterface.OnClickListener create(ReviewMode mode, ReviewPrefs prefs,
            NegativeReviewTracker tracker) {
        return new ReviewLaterListener(mode, prefs, tracker);
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        ReviewSuggestDialog.onLaterClicked(mode, prefs, tracker, dialog, which);
    }
}
