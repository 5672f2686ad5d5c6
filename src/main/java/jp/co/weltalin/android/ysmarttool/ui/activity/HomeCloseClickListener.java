/*
 * Click listener that hides the home activity's hamburger menu on each click, reading the menu
 * field when the click arrives.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;

class HomeCloseClickListener implements View.OnClickListener {
    final YStHomeActivity homeActivity;

    HomeCloseClickListener(final YStHomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(final View v) {
        homeActivity.hamburgerMenu.hide();
    }
}
