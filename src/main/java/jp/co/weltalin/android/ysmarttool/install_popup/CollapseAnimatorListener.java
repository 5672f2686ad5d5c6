/*
 * Sets the given view to GONE when the collapse animation finishes, so the collapsed list no
 * longer takes layout space. Only the end of the animation is handled.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 権限一覧を縮め終えたら隠す。
 */
class CollapseAnimatorListener extends AnimatorListenerAdapter {
    final YStInstallPopupActivity activity;
    final View view;

    CollapseAnimatorListener(YStInstallPopupActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
