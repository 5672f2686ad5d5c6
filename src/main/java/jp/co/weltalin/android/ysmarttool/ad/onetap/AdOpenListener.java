/*
 * Click listener holding a view and an ad; on a click it builds an ACTION_VIEW intent for the ad's
 * URI with FLAG_ACTIVITY_NEW_TASK set, and the intent goes no further.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.ad.onetap.model.OneTapAd;

/**
 * クリック時に遷移先のIntentを組み立てるだけのリスナ(起動は行わない)
 */
class AdOpenListener implements View.OnClickListener {

    final OneTapAdImageView view;
    final OneTapAd ad;

    AdOpenListener(OneTapAdImageView view, OneTapAd ad) {
        this.view = view;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        Uri uri = ad.getUri();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
