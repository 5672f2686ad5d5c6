package jp.co.weltalin.android.ysmarttool.ui.widget;

/**
 * ポップアップ消去に関するタイマーです。
 */
class PopupDismissRunnable implements Runnable {

    final CountUpPopup popup;

    PopupDismissRunnable(CountUpPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        // The showing check lets this run harmlessly after the popup was already closed; the field
        // is not cleared here.
        if (popup.popupWindow != null && popup.popupWindow.isShowing()) {
            popup.popupWindow.dismiss();
        }
    }
}
