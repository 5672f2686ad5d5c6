/*
 * Timer task that CountUpPopup posts on the fixed-delay path; it closes the popup window and
 * notifies the listener.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

/**
 * ポップアップ消去に関するタイマーです。
 */
class PopupDismissRunnable implements Runnable {

    final CountUpPopup popup;
    final OnPopupDismissListener dismissListener;

    PopupDismissRunnable(CountUpPopup popup, OnPopupDismissListener dismissListener) {
        this.popup = popup;
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        // If the window was already cleared or is no longer showing, nothing happens, and the
        // listener is not called either.
        if (popup.popupWindow != null && popup.popupWindow.isShowing()) {
            popup.popupWindow.dismiss();
            if (dismissListener != null) {
                dismissListener.onPopupDismissed();
            }
        }
    }
}
