/*
 * Default OnAdClickListener of OneTapAdImageView: onAdClicked ignores the id, so a tap just opens
 * the ad's URI.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap;

/**
 * 何も行なわないリスナ
 */
class EmptyAdListener implements OnAdClickListener {
    final OneTapAdImageView view;

    EmptyAdListener(OneTapAdImageView v) {
        this.view = v;
    }

    @Override
    public void onAdClicked(String id) {
    }
}
