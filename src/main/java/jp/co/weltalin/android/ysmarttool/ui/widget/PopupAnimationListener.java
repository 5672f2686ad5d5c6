/*
 * Closes a CountUpPopup's window when its fade-out animation ends, then notifies the optional
 * dismiss listener.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * ポップアップのアニメーション終了通知。
 */
class PopupAnimationListener implements Animation.AnimationListener {

    final CountUpPopup popup;
    final ViewGroup group;
    final OnPopupDismissListener dismissListener;

    PopupAnimationListener(CountUpPopup popup, ViewGroup group, OnPopupDismissListener dismissListener) {
        this.popup = popup;
        this.group = group;
        this.dismissListener = dismissListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // nothing.
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // ポップアップを閉じ、消滅したことを通知する。

        this.group.setAnimation(null);
        // The null check skips the dismiss when dismiss() already ran, but the listener below is
        // still notified in that case.
        if (popup.popupWindow != null) {
            popup.popupWindow.dismiss();
            popup.popupWindow = null;
        }
        if (dismissListener != null) {
            dismissListener.onPopupDismissed();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // nothing.
    }
}
