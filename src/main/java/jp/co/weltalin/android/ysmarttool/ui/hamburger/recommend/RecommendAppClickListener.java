/*
 * Click handler for the recommended-app banner; it only forwards the click, with the activity it
 * was given, to RecommendAppLayout.launchBrowserBanner, which opens the store page and records the
 * tap.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.recommend;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * リンク用 ClickListener.
 */
class RecommendAppClickListener implements View.OnClickListener {

    final RecommendAppLayout layout;
    final FragmentActivity fragment;

    /**
     * Constructor.
     */
    RecommendAppClickListener(final RecommendAppLayout recommendAppLayout, final FragmentActivity fragment) {
        this.layout = recommendAppLayout;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // ブラウザダウンロード誘導
        layout.launchBrowserBanner(fragment);
    }
}
