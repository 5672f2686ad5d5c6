/*
 * Click listener for the positive-review dialog's positive button. It keeps the fragment together
 * with the application context, mode, prefs and tracker captured in onCreateDialog, and forwards
 * each click to the fragment's onPositiveClicked. Instances come only from create.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.content.Context;
import android.content.DialogInterface;

import jp.co.weltalin.android.ysmarttool.tracking.PositiveReviewTracker;

final class PositiveReviewPositiveListener implements DialogInterface.OnClickListener {

    /**
     * The fragment itself is held because onPositiveClicked is an instance method; it reaches the
     * private openStoreListing.
     */
    private final PositiveReviewDialog dialog;
    private final Context context;
    private final ReviewMode mode;
    private final ReviewPrefs prefs;
    private final PositiveReviewTracker tracker;

    private PositiveReviewPositiveListener(
            PositiveReviewDialog dialog,
            Context context,
            ReviewMode reviewMode,
            ReviewPrefs prefs,
            PositiveReviewTracker tracker
    ) {
        this.dialog = dialog;
        this.context = context;
        this.mode = reviewMode;
        this.prefs = prefs;
        this.tracker = tracker;
    }

    public static DialogInterface.OnClickListener create(
            PositiveReviewDialog dialog,
            Context context,
            ReviewMode reviewMode,
            ReviewPrefs prefs,
            PositiveReviewTracker tracker
    ) {
        return new PositiveReviewPositiveListener(dialog, context, reviewMode, prefs, tracker);
    }

    @Override public void onClick(DialogInterface paramDialog, int paramInt) {
        dialog.onPositiveClicked(context, mode, prefs, tracker, paramDialog, paramInt);
    }
}
