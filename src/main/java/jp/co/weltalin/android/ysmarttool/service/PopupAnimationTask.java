/*
 * Builds and starts the popup's animation, run from a post on the popup's root layout. Four
 * animations go into the service's shared AnimationSet: a slide down from one view height above
 * together with a fade in, then, after showDuration, a slide back up with a fade out; each lasts
 * 750 ms. A PopupAnimationListener that holds this task is attached, and the view is laid out,
 * made visible and started.
 */
package jp.co.weltalin.android.ysmarttool.service;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

class PopupAnimationTask implements Runnable {
    final YStPopupNotificationService popupService;

    PopupAnimationTask(YStPopupNotificationService service) {
        this.popupService = service;
    }

    @Override
    public void run() {
        // アニメーション
        TranslateAnimation translateUpAnim = new TranslateAnimation(0
                , 0
                , popupService.notificationView.getHeight() * -1
                , 0);
        translateUpAnim.setDuration(750L);
        popupService.animationSet.addAnimation(translateUpAnim);

        AlphaAnimation alphaInAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaInAnim.setDuration(750L);
        popupService.animationSet.addAnimation(alphaInAnim);

        TranslateAnimation translateDownAnim = new TranslateAnimation(0
                , 0
                , 0
                , popupService.notificationView.getHeight() * -1);
        translateDownAnim.setDuration(750L);
        // The exit waits showDuration from the set's start; with the 5000 ms sent by the battery
        // service it begins at 5000 ms, 4250 ms after the 750 ms entrance ends, and the popup is
        // gone at 5750 ms.
        translateDownAnim.setStartOffset(popupService.showDuration);

        AlphaAnimation alphaOutAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaOutAnim.setDuration(750L);
        alphaOutAnim.setStartOffset(popupService.showDuration);
        popupService.animationSet.addAnimation(translateDownAnim);
        popupService.animationSet.addAnimation(alphaOutAnim);
        popupService.animationSet.setAnimationListener(new PopupAnimationListener(this));

        // The view is laid out from minus one height to twice its height, so a 100 px view spans
        // -100 to 200.
        int height = popupService.notificationView.getHeight();
        popupService.notificationView.layout(0
                , height * -1
                , popupService.notificationView.getWidth()
                , height * 2);
        // Made visible only now, just before the animation starts.
        popupService.notificationView.setVisibility(View.VISIBLE);
        popupService.notificationView.startAnimation(popupService.animationSet);
    }
}
