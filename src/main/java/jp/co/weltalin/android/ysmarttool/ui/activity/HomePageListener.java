/*
 * Callback that passes loaded ZubatokuInfo to the home activity's hamburger menu through
 * setZubatoku2. Nothing happens for null or invalid info, for a null menu, or for a menu that
 * already reports it is shown.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import jp.co.weltalin.android.ysmarttool.ad.zubatoku.ZubatokuCallback;
import jp.co.weltalin.android.ysmarttool.ad.zubatoku.ZubatokuInfo;

class HomePageListener implements ZubatokuCallback {
    final YStHomeActivity homeActivity;

    HomePageListener(final YStHomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onLoaded(ZubatokuInfo info) {
        if (info != null && info.isValid()) {
            if (homeActivity.hamburgerMenu != null && !homeActivity.hamburgerMenu.isZubatokuShown()) {
                homeActivity.hamburgerMenu.setZubatoku2(info);
            }
        }
    }
}
