/*
 * ImageView that stays GONE until showAd finds an ad to display. showAd reads cached ad data
 * through OneTapAdLoader, narrows it with the OneTapAdList filters and picks one by weight. Only
 * when that ad's bitmap loads does it show the image, report the id to the OnAdLoadedListener,
 * install AdTapListener and record the ad as shown today. The clickListener and context fields are
 * read by AdTapListener when the view is tapped.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import jp.co.weltalin.android.ysmarttool.ad.onetap.model.OneTapAd;
import jp.co.weltalin.android.ysmarttool.ad.onetap.model.OneTapAdLoader;

/**
 * ここタップバナーを動的ロードするImageView
 */
public class OneTapAdImageView extends ImageView {

    /**
     * Starts as an EmptyAdListener, so AdTapListener has a listener to call even if
     * setOnClickAdListener is never used.
     */
    OnAdClickListener clickListener;
    Context context;

    /**
     * 定型文的な構築
     */
    public OneTapAdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clickListener = new EmptyAdListener(this);
        this.context = context;
        this.setVisibility(View.GONE);
    }

    /**
     * 広告画像を表示する
     */
    public void showAd(OnAdLoadedListener listener) {
        final OneTapAdLoader loader = new OneTapAdLoader(context);
        OneTapAd ad = loader.loadAds()
                .filterValid()
                .filterNotInstalled(context)
                .filterWithinTerm()
                .filterOsSupported()
                .filterNotShownToday()
                .pickWeighted();
        // With no candidate ad or no bitmap nothing changes, so a fresh view stays GONE and the
        // listener is not called; once an ad is shown the listener must be non-null.
        if (ad != null) {
            Bitmap bitmap = ad.getBitmap();
            if (bitmap != null) {
                setImageBitmap(bitmap);
                this.setOnClickListener(new AdOpenListener(this, ad));
                setVisibility(View.VISIBLE);
                setImageBitmap(ad.getBitmap());
                listener.onAdLoaded(ad.getId());
                this.setOnClickListener(new AdTapListener(this, ad));
                // markShown makes filterNotShownToday drop this ad for the rest of the day.
                ad.markShown();
            }
        }
    }

    /**
     * ViewがTapされたときに呼び出されるリスナを定義する
     *
     * リスナが設定されていない場合、EmptyAdListenerが設定される
     */
    public void setOnClickAdListener(OnAdClickListener listener) {
        clickListener = listener;
    }
}
