/*
 * Decides when review prompts appear, from ReviewPrefs, InitialLaunchInfo and an app preference.
 * onAppLaunched builds the state: while modelInfo.isWithin(24 hours) holds, it bumps a counter.
 * Later, on any launch within 24 hours of the last prompt, it flags the user for a second round.
 * maybeShowReview opens the first StartReviewDialog once the counter reaches 2 and the window has
 * closed, if no prompt was ever recorded and auto_battery_save is on. It opens the second round
 * once the flagged prompt is over 24 hours old. maybeShowQuickTool is a separate one-time path
 * that also ends the normal one.
 */
package jp.co.weltalin.android.ysmarttool.review;

import android.app.FragmentManager;
import android.content.Context;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.co.weltalin.android.ysmarttool.model.InitialLaunchInfo;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

public class ReviewScheduler {

    //クリック回数の規定
    private final static int CLICK_LIMIT = 2;
    //24時間＝1日
    private final static int ONE_DAY_IN_HOURS = 24;
    private final ReviewPrefs reviewPrefs;
    private final InitialLaunchInfo modelInfo;
    /**
     * This field is not final because it is assigned after the this(...) call, which the language
     * forbids for a final field. Only the public constructor sets it.
     */
    private Context context;

    public ReviewScheduler(Context context) {
        this(new ReviewPrefs(context), InitialLaunchInfo.load(context));
        this.context = context;
    }

    /**
     * Both collaborators are taken ready-made. modelInfo may be null, and both 24-hour model
     * checks treat null as false.
     */
    ReviewScheduler(ReviewPrefs reviewPrefs, InitialLaunchInfo modelInfo) {
        this.reviewPrefs = reviewPrefs;
        this.modelInfo = modelInfo;
    }

    public void maybeShowReview(FragmentManager fragmentManager) {
        // The first check wins. recordShown stores the time right after showing, so isNeverShown
        // turns false, the first round cannot repeat, and the 24-hour gap before a second round
        // begins.
        if (shouldShowFirstReview()) {
            showFirstReview(fragmentManager, ReviewMode.DEFAULT);
            recordShown();
        } else if (shouldShowSecondReview()) {
            showSecondReview(fragmentManager, ReviewMode.DEFAULT);
        }
    }

    public void maybeShowQuickTool(FragmentManager fragmentManager) {
        // クイックツールモードか分岐する。
        if (reviewPrefs.isQuickToolMode()) {
            // クイックツールモードの保存情報をfalseにし、もう二度とクイックツールモードでレビューダイアログに表示されないようにする。
            reviewPrefs.setQuickToolMode(false);

            // DEFAULTモードでレビュー促進ダイアログを利用しないようにする。
            reviewPrefs.disableReviewAgain();

            // Both flags are stored before showing, so this path runs at most once and closes the
            // DEFAULT path as well. SECOND means the follow-up dialogs offer no Later button.
            showQuickToolReview(fragmentManager, ReviewMode.QUICK_TOOL);
        }
    }

    public void onAppLaunched() {
        // Suppose the app is launched 3 times while modelInfo.isWithin(24 hours) is true. The
        // count reaches 3, and once that window closes, hasEnoughClicks holds because 2 <= 3.
        if (isModelRecent()) {
            incrementModelClicks();
        } else if (shouldShowSecondOnLaunch()) {
            markSecondTarget();
        }
    }

    /**
     * All five conditions must hold. Because && stops at the first false, the battery preference
     * is read only when the other four already pass.
     */
    boolean shouldShowFirstReview() {
        return isReviewAllowed()
                && isNeverShown()
                && hasEnoughClicks()
                && isModelCooldownOver()
                && isAutoBatterySaveEnabled();
    }

    boolean hasLastShown() {
        return reviewPrefs.hasLastShowTime();
    }

    void recordShown() {
        reviewPrefs.saveLastShowTime(new Date());
    }

    boolean isNeverShown() {
        return !hasLastShown();
    }

    boolean isModelCooldownOver() {
        // A null modelInfo makes this false as well as isModelRecent, so with no launch info a
        // first round never qualifies.
        return modelInfo != null && !modelInfo.isWithin(ONE_DAY_IN_HOURS, TimeUnit.HOURS);
    }

    boolean hasEnoughClicks() {
        return (CLICK_LIMIT <= reviewPrefs.getClickCount());
    }

    boolean isReviewAllowed() {
        return reviewPrefs.shouldReviewAgain();
    }

    void showFirstReview(
            FragmentManager fragmentManager,
            ReviewMode reviewMode
    ) {
        StartReviewDialog.showStartReview(fragmentManager, ReviewStage.FIRST, reviewMode);
    }

    boolean shouldShowSecondReview() {
        // This needs a stored show time at least 24 hours old and the second-target flag. Nothing
        // is recorded on this path; the follow-up dialog's buttons turn prompts off in DEFAULT
        // mode.
        return isReviewAllowed()
                && hasLastShown()
                && notShownWithin24Hours()
                && isSecondTarget()
                && isAutoBatterySaveEnabled();
    }

    void showQuickToolReview(
            FragmentManager fragmentManager,
            ReviewMode quickToolMode
    ) {
        StartReviewDialog.showStartReview(
                fragmentManager,
                ReviewStage.SECOND,
                quickToolMode
        );
    }

    boolean isSecondTarget() {
        return reviewPrefs.isSecondTarget();
    }

    boolean wasShownWithin24Hours() {
        return reviewPrefs.wasShownWithin(ONE_DAY_IN_HOURS, TimeUnit.HOURS);
    }

    boolean notShownWithin24Hours() {
        return !wasShownWithin24Hours();
    }

    void showSecondReview(
            FragmentManager fragmentManager,
            ReviewMode reviewMode
    ) {
        StartReviewDialog.showStartReview(fragmentManager, ReviewStage.SECOND, reviewMode);
    }

    void markSecondTarget() {
        reviewPrefs.markSecondTarget();
    }

    boolean shouldShowSecondOnLaunch() {
        // With no stored time, wasShownWithin alone would already be false, because of the default
        // of 0.
        return reviewPrefs.hasLastShowTime() && wasShownWithin24Hours();
    }

    void incrementModelClicks() {
        reviewPrefs.incrementClickCount();
    }

    boolean isModelRecent() {
        return modelInfo != null && modelInfo.isWithin(ONE_DAY_IN_HOURS, TimeUnit.HOURS);
    }

    boolean isAutoBatterySaveEnabled() {
        // Reads the "auto_battery_save" flag through AppPreferences, using the context stored by
        // the public constructor.
        return AppPreferences.getInstance().getBoolean(this.context, "auto_battery_save");
    }
}
