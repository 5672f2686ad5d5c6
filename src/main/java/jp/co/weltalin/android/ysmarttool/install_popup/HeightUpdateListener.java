/*
 * Drives the permission panel's expand and collapse animation by copying each animated integer
 * into the view's layout height.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final YStInstallPopupActivity activity;
    final View view;

    HeightUpdateListener(YStInstallPopupActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast holds because the animator is built with ValueAnimator.ofInt. setLayoutParams
        // then requests a new layout, so the height change shows on each frame.
        int value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams param = view.getLayoutParams();
        param.height = value;
        view.setLayoutParams(param);
    }
}
