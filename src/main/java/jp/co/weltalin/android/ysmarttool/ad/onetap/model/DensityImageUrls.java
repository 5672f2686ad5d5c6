/*
 * Pair of image URIs for one ad; pickForDensity returns the low one at a display density up to 2
 * and the high one above it, so 2.0 gives low and 3.0 gives high.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap.model;

import android.content.Context;
import android.net.Uri;

/**
 * 画像ダウンロードの際にHigh/Low2つのDensityを選択する
 */
class DensityImageUrls {
    private Uri lowUrl;
    private Uri highUrl;

    DensityImageUrls(Uri low, Uri high) {
        this.lowUrl = low;
        this.highUrl = high;
    }

    Uri pickForDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 2) {
            return lowUrl;
        } else {
            return highUrl;
        }
    }
}
