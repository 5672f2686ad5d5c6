/*
 * Shows a short-lived PopupWindow with a number and unit over an anchor view, then closes it
 * automatically. showCountUpPopup picks one of three layouts from count and killCount, and
 * showMinutesPopup uses the plain layout with a minutes unit. Both compute a window position from
 * the anchor and pass it to showPopup. showPopup stores the window in popupWindow, the field that
 * PopupAnimationListener, PopupDismissRunnable and dismiss() read in order to close it. On API 14
 * and 15 the popup closes after a fixed 2000 ms delay; on other versions it closes after a
 * fade-out animation.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtil;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;

/**
 * カウントアップの数値をポップアップ表示するクラス。
 */
public class CountUpPopup {

    private View anchorView;
    private Activity activity;

    /**
     * Package-visible so the closing helpers can reach the window; it is null before the first
     * popup and after dismiss() or the end of the fade.
     */
    PopupWindow popupWindow;

    /**
     * コンストラクタ
     *
     * @param activity アクティビティ
     * @param anchorView 基準となるビュー
     */
    public CountUpPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    /**
     * 状況に応じたポップアップを表示します。
     *
     * @param count  表示する数値。0の場合は完了済みの表示を行う。
     * @param killCount 終了されたアプリの数。0以外の場合は説明付きで表示する。
     * @param dismissListener ポップアップ消失時の処理。不要な場合はnullを渡す。
     */
    public void showCountUpPopup(int count, int killCount, final OnPopupDismissListener dismissListener) {

        ViewGroup popupContents;
        int durationMillis = 1500;

        int x = 0;
        int y = 0;

        // ポップアップする位置を設定します。
        int[] location = new int[]{0,0};

        // count 0 is tested first, so the already-done layout is used even when killCount is
        // nonzero.
        if (count == 0) {

            // すべて消されていた場合のコンテンツ。
            popupContents = (ViewGroup) activity.getLayoutInflater()
                    .inflate(R.layout.layout_countup_popup_already_done, null);

            anchorView.getLocationInWindow(location);
            // The left edge sits a converted 60 dp left of the anchor's horizontal center, and the
            // top matches the anchor's top; for example, an anchor at x 100 that is 80 px wide,
            // with a 60 px offset, gives x 80.
            x = location[0] + anchorView.getWidth() / 2 - DeviceUtils.dpToPx(anchorView.getContext(), 60);
            y = location[1] - DeviceUtils.dpToPx(anchorView.getContext(), 0);

        } else if (killCount == 0) {

            // 通常のコンテンツ。
            popupContents = (ViewGroup) activity.getLayoutInflater()
                    .inflate(R.layout.layout_countup_popup, null);

            anchorView.getLocationInWindow(location);
            x = location[0] + anchorView.getWidth() / 2 - DeviceUtils.dpToPx(anchorView.getContext(), 50);
            y = location[1] - DeviceUtils.dpToPx(anchorView.getContext(), 0);

        } else {

            // 説明付きのコンテンツ。
            popupContents = (ViewGroup) activity.getLayoutInflater()
                    .inflate(R.layout.layout_countup_popup_with_description, null);

            // アプリ終了数の表示欄を表示します。
            TextView appCount = (TextView) popupContents.findViewById(R.id.AppCount);
            appCount.setVisibility(View.VISIBLE);

            // The description variant stays up longer, but this value only sets the fade timing
            // and does not change the fixed-delay path in showPopup.
            durationMillis = 2500;

            anchorView.getLocationInWindow(location);

            // When canShowKillCount is false, the count text keeps whatever the layout defines and
            // only the balloon is widened; both branches use the same position.
            if (! DeviceUtil.canShowKillCount(activity.getApplicationContext())) {
                // 吹き出しの幅を広げます。
                LinearLayout layoutBalloon = (LinearLayout) popupContents.findViewById(R.id.LayoutBalloon);

                ViewGroup.LayoutParams params = layoutBalloon.getLayoutParams();
                params.width = DeviceUtils.dpToPx(anchorView.getContext(), 100);

                layoutBalloon.setLayoutParams(params);

                x = location[0] + anchorView.getWidth() / 2 - DeviceUtils.dpToPx(anchorView.getContext(), 100);
                y = location[1] - DeviceUtils.dpToPx(anchorView.getContext(), 25);

            } else {
                x = location[0] + anchorView.getWidth() / 2 - DeviceUtils.dpToPx(anchorView.getContext(), 100);
                y = location[1] - DeviceUtils.dpToPx(anchorView.getContext(), 25);

                String formatter = activity.getString(R.string.kill_app_count);
                appCount.setText(String.format(formatter, killCount));
            }
        }

        // 完了済みのコンテンツには数値を表示しません。
        if (count != 0) {
            TextView countText = (TextView) popupContents.findViewById(R.id.TextCountUp);
            countText.setText(String.valueOf(count));

            TextView ctText = (TextView) popupContents.findViewById(R.id.CountUnit);
            ctText.setText(R.string.popup_label_unit_parcent);
        }

        showPopup(popupContents, x, y, durationMillis, dismissListener);
    }

    /**
     * 分単位の数値をポップアップ表示します。
     *
     * @param minutes 表示する分数
     * @param dismissListener ポップアップ消失時の処理。不要な場合はnullを渡す。
     */
    public void showMinutesPopup(int minutes, final OnPopupDismissListener dismissListener) {

        ViewGroup popupContents = (ViewGroup) activity.getLayoutInflater()
                .inflate(R.layout.layout_countup_popup, null);

        TextView countText = (TextView) popupContents.findViewById(R.id.TextCountUp);
        countText.setText(String.valueOf(minutes));

        TextView ctText = (TextView) popupContents.findViewById(R.id.CountUnit);
        ctText.setText(R.string.popup_label_unit_minutes);

        // ポップアップする位置を設定します。
        int[] location = new int[]{0,0};
        anchorView.getLocationInWindow(location);
        int x = location[0] + anchorView.getWidth() / 2 - DeviceUtils.dpToPx(anchorView.getContext(), 50);
        int y = location[1] - DeviceUtils.dpToPx(anchorView.getContext(), 0);

        showPopup(popupContents, x, y, 1500, dismissListener);
    }

    /**
     * ポップアップの表示を設定します。
     *
     * @param popup ポップアップの内容
     * @param x ポップアップ横位置
     * @param y ポップアップ縦位置
     * @param durationMillis 表示時間(ms)
     * @param dismissListener 表示完了時の処理、不要ならnull
     */
    private void showPopup(ViewGroup popup, int x, int y, int durationMillis, final OnPopupDismissListener dismissListener) {

        // Replaces any earlier reference, so a later dismiss() closes only the newest window.
        this.popupWindow = new PopupWindow(popup);
        this.popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // -2 is the value of WRAP_CONTENT, so the window sizes itself to its content.
        this.popupWindow.setWidth(-2);
        this.popupWindow.setHeight(-2);
        // Gravity 0 means x and y count from the window's top-left corner, matching the
        // getLocationInWindow coordinates used by the callers.
        this.popupWindow.showAtLocation(anchorView, 0, x, y);

        // この段階では表示されるだけで、まだ表示に秒数制限はないままです。
        if (Build.VERSION_CODES.HONEYCOMB_MR2 < Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ) {
            // アニメーションを使わず、一定時間後に閉じます。
            new Handler().postDelayed(new PopupDismissRunnable(this, dismissListener), 2000);

        } else {

            // 表示時間経過後にフェードアウトさせます。
            AlphaAnimation aAnimation = new AlphaAnimation(1, 0);
            // Fill-after keeps the content at alpha 0 once the fade ends, so it stays hidden until
            // the listener dismisses the window.
            aAnimation.setFillAfter(true);
            // With 1500 ms the fade starts at 1250 ms and runs for 1500 ms, so the listener closes
            // the window about 2750 ms after it appears.
            aAnimation.setStartOffset(durationMillis - 250);
            aAnimation.setDuration(durationMillis);
            aAnimation.setAnimationListener(new PopupAnimationListener(this, popup, dismissListener));

            LayoutAnimationController controller = new LayoutAnimationController(aAnimation);
            popup.setLayoutAnimation(controller);

            // The layout animation fades the popup's children, and its end triggers
            // PopupAnimationListener, which closes the window.
            popup.startLayoutAnimation();
            popup.invalidate();
        }
    }

    /**
     * ポップアップ表示を閉じます。
     */
    public void dismiss() {
        // The null check makes repeated calls harmless.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }
}
