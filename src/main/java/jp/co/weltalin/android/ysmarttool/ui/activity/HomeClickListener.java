/*
 * Click listener that hands every click, with its view, to the home activity's onLoginClicked; the
 * constructor is private, so instances come only from create.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {
    private final YStHomeActivity homeActivity;

    private HomeClickListener(final YStHomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public static View.OnClickListener create(final YStHomeActivity homeActivity) {
        return new HomeClickListener(homeActivity);
    }

    @Override
    public void onClick(final View v) {
        homeActivity.onLoginClicked(v);
    }
}
