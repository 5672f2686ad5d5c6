/*
 * Shows the first, non-cancellable question of the review flow and routes the answer. The positive
 * button opens PositiveReviewDialog and the negative button opens ReviewSuggestDialog, both with
 * the same stage and mode. showStartReview stores the stage and mode as fragment arguments.
 * onCreateDialog reads them back, starts a StartReviewTracker, chooses the title and image by
 * mode, and wires the listener classes to the handlers here. This dialog writes no ReviewPrefs
 * itself; those writes happen in the follow-up dialogs.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.tracking.StartReviewTracker;

/**
 * アプリストアのレビューを促すためのスタートダイアログ。
 * ポジティブボタンでポジティブ用、ネガティブボタンでネガティブ用のレビュー促進ダイアログを表示する。
 */
public class StartReviewDialog extends DialogFragment {

    /**
     * スタートレビューダイアログを表示する。
     */
    public static void showStartReview(
            FragmentManager fragmentManager,
            ReviewStage reviewStage,
            ReviewMode reviewMode
    ) {

        // The "count" and "mode" keys are read back in onCreateDialog and carried on unchanged to
        // either follow-up dialog.
        Bundle args = new Bundle();
        args.putSerializable("count", reviewStage);
        args.putSerializable("mode", reviewMode);

        StartReviewDialog startReviewDialog = new StartReviewDialog();
        startReviewDialog.setArguments(args);

        // The follow-up dialogs use this same tag, and each is shown while this one is being
        // dismissed after a button click.
        startReviewDialog.show(fragmentManager, "review_suggest");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //ダイアログを非キャンセルにする
        setCancelable(false);

        // Both casts assume showStartReview filled the arguments. The mode is used below without a
        // null check.
        final ReviewStage reviewStage = (ReviewStage) getArguments().getSerializable("count");
        final ReviewMode reviewMode = (ReviewMode) getArguments().getSerializable("mode");

        // Unlike the follow-up dialogs, this tracker is given the Activity rather than the
        // application context.
        final StartReviewTracker track = new StartReviewTracker(getActivity(), reviewStage, reviewMode);
        track.start(getActivity());

        // A single layout holds both images, and the mode decides which one is visible.
        View view = View.inflate(getActivity(), R.layout.dialog_start_review, null);
        String title;

        // DEFAULT shows the normal title and the icon image. Any other mode, meaning QUICK_TOOL,
        // shows the quick-tool title and image. GONE also removes the hidden image from the
        // layout.
        if (reviewMode.isDefault()) {
            title = getString(R.string.review_suggest_start_dialog_title);
            view.findViewById(R.id.review_image_icon).setVisibility(View.VISIBLE);
            view.findViewById(R.id.review_image_quick_tool).setVisibility(View.GONE);
        } else {
            title = getString(R.string.review_suggest_start_dialog_title_mode_quick_tool);
            view.findViewById(R.id.review_image_icon).setVisibility(View.GONE);
            view.findViewById(R.id.review_image_quick_tool).setVisibility(View.VISIBLE);
        }

        // This dialog has no neutral button, so Later exists only in the follow-up dialogs of a
        // FIRST round.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(
                        R.string.review_suggest_start_dialog_negative,
                        StartReviewNegativeListener.create(this, reviewStage, reviewMode, track)
                )
                .setPositiveButton(
                        R.string.review_suggest_start_dialog_positive,
                        StartReviewPositiveListener.create(this, reviewStage, reviewMode, track)
                )
                .create();

        // Buttons can only be fetched after the dialog is shown, so the tinting runs from the show
        // callback.
        alertDialog.setOnShowListener(StartReviewShowListener.create(this, alertDialog));

        return alertDialog;
    }

    /**
     * ネガティブボタンが選択されたときに実行する処理
     */
    final void onNegativeClicked(
            ReviewStage reviewStage,
            ReviewMode reviewMode,
            StartReviewTracker track,
            @SuppressWarnings("unused") DialogInterface dialogInterface,
            @SuppressWarnings("unused") int which
    ) {
        // ネガティブ用のレビュー促進ダイアログを表示する。
        ReviewSuggestDialog.showReviewSuggest(getActivity().getFragmentManager(), reviewStage, reviewMode);
        // The follow-up dialog is requested first, then the choice is recorded.
        track.validateElement("start_review", "negative", 0);
    }

    /**
     * ポジティブボタンが選択されたときに実行する処理
     */
    final void onPositiveClicked(
            ReviewStage reviewStage,
            ReviewMode reviewMode,
            StartReviewTracker track,
            @SuppressWarnings("unused") DialogInterface dialogInterface,
            @SuppressWarnings("unused") int which
    ) {
        // ポジティブ用のレビュー促進ダイアログを表示する。
        PositiveReviewDialog.showPositiveReview(getActivity().getFragmentManager(), reviewStage, reviewMode);
        // As with the negative path, the follow-up dialog is requested before tracking.
        track.validateElement("start_review", "positive", 0);
    }

    /**
     * ボタンを描画
     *
     * @param alertDialog 描画されたDialog
     * @param dialogInterface 表示されたDialog
     */
    final void tintButtons(
            AlertDialog alertDialog,
            @SuppressWarnings("unused") DialogInterface dialogInterface
    ) {
        // Only the negative button is greyed here, because this dialog sets no neutral button.
        int buttonColor = ContextCompat.getColor(getActivity(), android.R.color.darker_gray);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(buttonColor);
    }
}
