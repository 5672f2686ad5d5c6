/*
 * Shows the follow-up dialog that the start dialog's negative button opens, whose positive button
 * opens a feedback web page rather than the market. showReviewSuggest packs the stage and mode
 * into the fragment arguments. onCreateDialog reads them back, creates a ReviewPrefs and a
 * NegativeReviewTracker, and attaches listener classes that call the handlers here. In DEFAULT
 * mode the negative and positive handlers turn further prompts off, and Later stores the current
 * time as the last show time. QUICK_TOOL mode writes no preferences, and every handler reports the
 * choice through the tracker.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.Date;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.model.InitialLaunchInfo;
import jp.co.weltalin.android.ysmarttool.tracking.NegativeReviewTracker;

/**
 * レビュー促進ダイアログ
 */
public class ReviewSuggestDialog extends DialogFragment {

    //フィードバックページ
    private static final String FEEDBACK_URL = "https://feedback.example/voc/input";

    /**
     * ReviewSuggestDialogを表示する
     */
    public static void showReviewSuggest(
            FragmentManager fragmentManager,
            ReviewStage reviewStage,
            ReviewMode reviewMode
    ) {

        // These keys must match onCreateDialog and are the same ones the other two review dialogs
        // use. Fragment arguments survive recreation.
        Bundle args = new Bundle();
        args.putSerializable("count", reviewStage);
        args.putSerializable("mode", reviewMode);

        ReviewSuggestDialog reviewSuggestDialog = new ReviewSuggestDialog();
        reviewSuggestDialog.setArguments(args);

        // This uses the same "review_suggest" tag as the start dialog and the positive-review
        // dialog.
        reviewSuggestDialog.show(fragmentManager, "review_suggest");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //ダイアログを非キャンセルにする
        setCancelable(false);

        // Both casts assume showReviewSuggest filled the arguments. A missing stage just leaves
        // out the Later button.
        final ReviewStage reviewStage = (ReviewStage) getArguments().getSerializable("count");
        final ReviewMode reviewMode = (ReviewMode) getArguments().getSerializable("mode");

        // The listeners keep the application context, and openFeedbackPage later starts its
        // activity from it, which is why that method adds FLAG_ACTIVITY_NEW_TASK.
        final Context applicationContext = getActivity().getApplicationContext();
        final ReviewPrefs prefs = new ReviewPrefs(applicationContext);
        final NegativeReviewTracker track = new NegativeReviewTracker(
                applicationContext,
                reviewStage,
                reviewMode,
                getModelName(applicationContext)
        );

        // The tracker starts as soon as the dialog is built, and again if it is rebuilt after
        // recreation.
        track.start(applicationContext);

        // Unlike the other two dialogs, this one shows a plain message string rather than an
        // inflated layout.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(R.string.review_suggest_negative_dialog_title)
                .setMessage(R.string.review_suggest_negative_dialog_message)
                .setNegativeButton(
                        R.string.review_suggest_negative_dialog_negative,
                        ReviewNegativeListener.create(reviewMode, prefs, track)
                )
                .setPositiveButton(
                        R.string.review_suggest_negative_dialog_positive,
                        ReviewPositiveListener.create(this, applicationContext, reviewMode, prefs, track)
                );

        // Only the FIRST round gets Later. SECOND rounds, quick-tool ones included, show just the
        // two buttons.
        if (reviewStage == ReviewStage.FIRST) {
            alertDialogBuilder.setNeutralButton(
                    R.string.review_suggest_start_dialog_later,
                    ReviewLaterListener.create(reviewMode, prefs, track)
            );
        }

        final AlertDialog alertDialog = alertDialogBuilder.create();

        // getButton returns null until the dialog is shown, so tinting waits for the show
        // callback.
        alertDialog.setOnShowListener(ReviewShowListener.create(this, alertDialog));

        return alertDialog;
    }

    /**
     * 「いいえ」が選択されたときに実行する処理
     *
     * @param reviewMode defaultか、クイックツールモードか判定する。
     * @param prefs review日と、その他をSharePfrenceに保存する。
     * @param track Trakingタグを送信する。
     * @param dialog 表示するDialog
     * @param which  いいえのボタンタイプ
     */
    static void onNegativeClicked(
            ReviewMode reviewMode,
            ReviewPrefs prefs,
            NegativeReviewTracker track,
            @SuppressWarnings("unused") DialogInterface dialog,
            @SuppressWarnings("unused") int which
    ) {
        // In DEFAULT mode this stores the flag that stops both prompt rounds in ReviewScheduler.
        // QUICK_TOOL leaves the preferences alone.
        if (reviewMode.isDefault()) {
            prefs.disableReviewAgain();
        }
        track.validateElement("negative_review", "no", 0);
    }

    /**
     * 「フィードバックする」が選択された時に実行する処理
     *
     * @param context 現在のContext
     * @param dialog 表示するDialog
     * @param which  フィードバックのボタンタイプ
     */
    final void onPositiveClicked(
            Context context,
            ReviewMode reviewMode,
            ReviewPrefs prefs,
            NegativeReviewTracker track,
            @SuppressWarnings("unused") DialogInterface dialog,
            @SuppressWarnings("unused") int which
    ) {
        // The feedback page opens first, then the preference is written, then the choice is
        // tracked.
        openFeedbackPage(context);
        if (reviewMode.isDefault()) {
            prefs.disableReviewAgain();
        }
        track.validateElement("negative_review", "yes", 0);
    }

    /**
     * 「あとで回答」が選択された時に実行する処理
     *
     * @param reviewMode defaultか、クイックツールモードか判定する。
     * @param prefs review日と、その他をSharePfrenceに保存する。
     * @param track Trakingタグを送信する。
     * @param dialog 表示するDialog
     * @param which  フィードバックのボタンタイプ
     */
    static void onLaterClicked(
            ReviewMode reviewMode,
            ReviewPrefs prefs,
            NegativeReviewTracker track,
            @SuppressWarnings("unused") DialogInterface dialog,
            @SuppressWarnings("unused") int which
    ) {
        // 通常モードのみ、「あとで回答」を押下した場合の処理をする
        if (reviewMode.isDefault()) {
            // The last show time moves to this click, so the first round no longer qualifies and a
            // second round waits 24 hours from now.
            prefs.saveLastShowTime(new Date());
        }
        track.validateElement("negative_review", "later", 0);
    }

    /**
     * ダイアログを描画後に実行する処理
     *
     * @param alertDialog   描画されたDialog
     * @param dialogInterface 表示されたDialog
     */
    final void tintButtons(
            AlertDialog alertDialog,
            @SuppressWarnings("unused") DialogInterface dialogInterface
    ) {
        // The negative and neutral buttons turn grey and the positive button keeps the theme
        // colour. A SECOND round has no neutral button set.
        int buttonColor = ContextCompat.getColor(getActivity(), android.R.color.darker_gray);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(buttonColor);
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                .setTextColor(buttonColor);
    }

    /**
     * フィードバックページを開く
     *
     * @param context 現在のContext
     */
    private void openFeedbackPage(Context context) {
        // ACTION_VIEW on an http(s) Uri lets the system choose an app, typically a browser, to
        // show the page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FEEDBACK_URL));
        // Starting an activity from a non-Activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK; without it Android throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * バージョン情報を返す。
     *
     * @param context 現在のContext
     * @return バージョン情報を返す。情報がない場合はunknownを返す
     */
    @SuppressWarnings("ConstantConditions")
    private String getModelName(Context context) {
        // If load returns null the tracker gets "unknown"; otherwise it gets the stored version
        // name.
        InitialLaunchInfo modelInitialInfo = InitialLaunchInfo.load(context);
        if (modelInitialInfo == null) {
            return "unknown";
        }

        return modelInitialInfo.getVersionName();
    }
}
