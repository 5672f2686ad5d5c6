/*
 * Click listener for the feedback dialog's positive button. It keeps the fragment together with
 * the application context, mode, prefs and tracker captured in onCreateDialog, and forwards each
 * click to the fragment's onPositiveClicked. Instances come only from create.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.content.Context;
import android.content.DialogInterface;

import jp.co.weltalin.android.ysmarttool.tracking.NegativeReviewTracker;

final class ReviewPositiveListener implements DialogInterface.OnClickListener {

    /**
     * The fragment is held because onPositiveClicked is an instance method; it reaches the private
     * openFeedbackPage.
     */
    private final ReviewSuggestDialog dialog;
    private final Context context;
    private final ReviewMode mode;
    private final ReviewPrefs prefs;
    private final NegativeReviewTracker tracker;

    private ReviewPositiveListener(
            ReviewSuggestDialog dialog,
            Context context,
            ReviewMode mode,
            ReviewPrefs prefs,
            NegativeReviewTracker tracker
    ) {
        this.dialog = dialog;
        this.context = context;
        this.mode = mode;
        this.prefs = prefs;
        this.tracker = tracker;
    }

    public static DialogInterface.OnClickListener create(
            ReviewSuggestDialog dialog,
            Context context,
            ReviewMode mode,
            ReviewPrefs prefs,
            NegativeReviewTracker tracker
    ) {
        return new ReviewPositiveListener(dialog, context, mode, prefs, tracker);
    }

    @Override public void onClick(DialogInterface paramDialog, int paramInt) {
        dialog.onPositiveClicked(context, mode, prefs, tracker, paramDialog, paramInt);
    }
}
