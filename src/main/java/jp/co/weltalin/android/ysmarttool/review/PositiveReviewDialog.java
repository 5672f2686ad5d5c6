/*
 * Shows the follow-up dialog that the start dialog's positive button opens, whose positive button
 * sends the user to the app's market page. showPositiveReview packs the stage and mode into the
 * fragment arguments. onCreateDialog reads them back, builds a ReviewPrefs and a
 * PositiveReviewTracker, and wires each button to a small listener class that calls back into the
 * handlers here. In DEFAULT mode the negative and positive handlers turn further prompts off, and
 * the Later handler stores the current time as the last show time. QUICK_TOOL mode writes no
 * preferences, and every handler reports the choice through the tracker.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.util.Date;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.model.InitialLaunchInfo;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;
import jp.co.weltalin.android.ysmarttool.tracking.PositiveReviewTracker;

/**
 * positive用のレビュー促進ダイアログ
 */
public class PositiveReviewDialog extends DialogFragment {

    /**
     * Show PositiveReviewSuggestDialog
     *
     * @param fragmentManager fragmentManager
     * @param reviewStage {@link ReviewStage}
     * @param reviewMode {@link ReviewMode}
     */
    public static void showPositiveReview(
            FragmentManager fragmentManager,
            ReviewStage reviewStage,
            ReviewMode reviewMode
    ) {

        // The "count" and "mode" keys must match the ones read in onCreateDialog. Arguments are
        // kept when the fragment is recreated, which plain constructor fields would not be.
        Bundle args = new Bundle();
        args.putSerializable("count", reviewStage);
        args.putSerializable("mode", reviewMode);

        PositiveReviewDialog positiveReviewDialog = new PositiveReviewDialog();
        positiveReviewDialog.setArguments(args);

        // All three review dialogs are shown under the same "review_suggest" tag.
        positiveReviewDialog.show(fragmentManager, "review_suggest");
    }

    /**
     * Runs each time the fragment builds its dialog, including after recreation. The tracker is
     * therefore started again on each rebuild, and fresh prefs and listeners are made each time.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //ダイアログを非キャンセルにする
        setCancelable(false);

        // Both casts assume showPositiveReview set the arguments. A missing stage would simply not
        // be FIRST, so no Later button would be added.
        final ReviewStage reviewStage = (ReviewStage) getArguments().getSerializable("count");
        final ReviewMode reviewMode = (ReviewMode) getArguments().getSerializable("mode");

        // The listeners keep the application context, and openStoreListing later uses it to open
        // the market page.
        final Context applicationContext = getActivity().getApplicationContext();
        final ReviewPrefs prefs = new ReviewPrefs(applicationContext);
        final PositiveReviewTracker track = new PositiveReviewTracker(
                applicationContext,
                reviewStage,
                reviewMode,
                getModelName(applicationContext)
        );

        // Tracking starts when the dialog is built, before any button can be pressed.
        track.start(applicationContext);

        // The layout is inflated with no parent, and setView attaches it to the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(R.string.review_suggest_positive_dialog_title)
                .setView(View.inflate(getActivity(), R.layout.dialog_positive_review, null))
                .setNegativeButton(
                        R.string.review_suggest_positive_dialog_negative,
                        PositiveReviewNegativeListener.create(reviewMode, prefs, track)
                )
                .setPositiveButton(
                        R.string.review_suggest_positive_dialog_positive,
                        PositiveReviewPositiveListener.create(this, applicationContext, reviewMode, prefs, track)
                );

        // Only the FIRST round offers Later. A SECOND round has just two buttons, and that
        // includes the quick-tool path, which ReviewScheduler always starts as SECOND.
        if (reviewStage == ReviewStage.FIRST) {
            alertDialogBuilder.setNeutralButton(
                    R.string.review_suggest_start_dialog_later,
                    PositiveReviewLaterListener.create(reviewMode, prefs, track)
            );
        }

        final AlertDialog alertDialog = alertDialogBuilder.create();

        // AlertDialog.getButton returns null until the dialog has been shown, so the button
        // colours are set from the show callback.
        alertDialog.setOnShowListener(PositiveReviewShowListener.create(this, alertDialog));

        return alertDialog;
    }

    /**
     * 「いいえ」が選択されたときに実行する処理
     *
     * @param reviewMode defaultか、クイックツールモードか判定する。
     * @param prefs review日と、その他をSharePfrenceに保存する。
     * @param track Trakingタグを送信する。
     * @param dialog 表示するDialog
     * @param which いいえのボタンタイプ
     */
    static void onNegativeClicked(
            ReviewMode reviewMode,
            ReviewPrefs prefs,
            PositiveReviewTracker track,
            @SuppressWarnings("unused") DialogInterface dialog,
            @SuppressWarnings("unused") int which
    ) {
        // In DEFAULT mode this stores the flag that makes ReviewScheduler.isReviewAllowed false
        // for both rounds. In QUICK_TOOL mode maybeShowQuickTool has already stored that flag.
        if (reviewMode.isDefault()) {
            prefs.disableReviewAgain();
        }
        track.validateElement("positive_review", "no", 0);
    }

    /**
     * ポジティブボタンが選択された時に実行する処理
     *
     * @param context 現在のContext
     * @param reviewMode defaultか、クイックツールモードか判定する。
     * @param prefs review日と、その他をSharePfrenceに保存する。
     * @param track Trakingタグを送信する。
     * @param dialog 表示するDialog
     * @param which ポジティブのボタンタイプ
     */
    final void onPositiveClicked(
            Context context,
            ReviewMode reviewMode,
            ReviewPrefs prefs,
            PositiveReviewTracker track,
            @SuppressWarnings("unused") DialogInterface dialog,
            @SuppressWarnings("unused") int which
    ) {
        // The market page is opened first, then the preference is written, then the choice is
        // tracked.
        openStoreListing(context);
        if (reviewMode.isDefault()) {
            prefs.disableReviewAgain();
        }
        track.validateElement("positive_review", "yes", 0);
    }

    /**
     * 「あとで回答」が選択された時に実行する処理
     *
     * @param reviewMode defaultか、クイックツールモードか判定する。
     * @param prefs review日と、その他をSharePfrenceに保存する。
     * @param track Trakingタグを送信する。
     * @param dialog 表示するDialog
     * @param which あとで回答のボタンタイプ
     */
    static void onLaterClicked(
            ReviewMode reviewMode,
            ReviewPrefs prefs,
            PositiveReviewTracker track,
            @SuppressWarnings("unused") DialogInterface dialog,
            @SuppressWarnings("unused") int which
    ) {
        // 通常モードのみ、「あとで回答」を押下した場合の処理をする
        if (reviewMode.isDefault()) {
            // This moves the last show time forward to the click. The first round stops qualifying
            // because a time now exists, and a second round can come only once 24 hours have
            // passed after this moment.
            prefs.saveLastShowTime(new Date());
        }
        track.validateElement("positive_review", "later", 0);
    }

    /**
     * ダイアログを描画後に実行する処理
     *
     * @param alertDialog 描画されたDialog
     * @param dialogInterface dialogInterface
     */
    final void tintButtons(
            AlertDialog alertDialog,
            @SuppressWarnings("unused") DialogInterface dialogInterface
    ) {
        // The negative and neutral buttons turn grey and the positive button keeps the theme
        // colour. In a SECOND round no neutral button was set.
        int buttonColor = ContextCompat.getColor(getActivity(), android.R.color.darker_gray);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(buttonColor);
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                .setTextColor(buttonColor);
    }

    /**
     * アプリのストアページを開く
     *
     * @param context 現在のContext
     */
    private void openStoreListing(Context context) {
        // AppPackage receives this app's own package name, so the page opened is for this app.
        new AppPackage(context.getPackageName()).openInMarket(context);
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
