/*
 * Click listener that opens the home activity's hamburger menu through its hamburgerMenu field
 * whenever the button is tapped.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;

/**
 * ハンバーガーボタンでメニューを開く。
 */
class HamburgerButtonClickListener implements View.OnClickListener {
    final YStHomeActivity activity;

    HamburgerButtonClickListener(YStHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hamburgerMenu.open();
    }
}
