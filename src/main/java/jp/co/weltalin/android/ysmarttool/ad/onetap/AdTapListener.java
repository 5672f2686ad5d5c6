/*
 * Click listener that OneTapAdImageView installs once an ad is shown: it first reports the ad's id
 * to the view's OnAdClickListener, then opens the ad's URI with an ACTION_VIEW intent.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.co.weltalin.android.ysmarttool.ad.onetap.model.OneTapAd;

/**
 * クリック時の独自処理を定義したリスナ
 */
class AdTapListener implements View.OnClickListener {

    final OneTapAdImageView view;
    final OneTapAd ad;

    AdTapListener(OneTapAdImageView view, OneTapAd ad) {
        this.view = view;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        view.clickListener.onAdClicked(ad.getId());
        Uri uri = ad.getUri();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The view's context need not be an Activity, and starting an activity from another kind
        // of context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.context.startActivity(intent);
    }
}
