/*
 * Runnable that reaches the popup service through the listener's animation task and dismisses the
 * popup.
 */
package jp.co.weltalin.android.ysmarttool.service;

class PopupDismissTask implements Runnable {
    final PopupAnimationListener owner;

    PopupDismissTask(PopupAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.animationTask.popupService.dismissPopup();
    }
}
