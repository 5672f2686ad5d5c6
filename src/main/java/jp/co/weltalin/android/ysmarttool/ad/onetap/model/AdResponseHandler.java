/*
 * Callback for the ad JSON requested by OneTapAdLoader.fetch. On success it picks the same array
 * that loadAds later reads, collects each ad's density-matched image URI, and starts downloads so
 * that OneTapAd.isDisplayable, which needs a cached image, can pass. Empty and error results do
 * nothing.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Random;

import jp.co.weltalin.android.ysmarttool.ad.loader.ImageLoader;
import jp.co.weltalin.android.ysmarttool.ad.loader.JsonCallback;
import jp.co.weltalin.android.ysmarttool.onetap_optimize.AppLauncher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 広告レスポンスを受け取ったときのリスナ
 */
class AdResponseHandler implements JsonCallback {

    final OneTapAdLoader loader;

    AdResponseHandler(OneTapAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONArray responseArray = null;

        try {
            // The key depends on AppLauncher.isOwnPackage(), exactly as in loadAds; if that array
            // is missing, nothing is downloaded.
            responseArray = result.getJSONArray(new AppLauncher(loader.context).isOwnPackage() ? "smarttool" : "others");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Duplicate URIs across ads are kept, so the same image may be queued more than once.
        ArrayList urls = new ArrayList();

        // 各広告から端末の密度に合った画像URIを集める
        for (int i = 0; i < responseArray.length(); i++) {
            // A malformed ad is only logged and skipped, so the remaining ads still get their
            // images.
            try {
                JSONObject adObject = responseArray.getJSONObject(i);
                DensityImageUrls imgUris = new DensityImageUrls(
                    Uri.parse(adObject.getJSONObject("img_uri").getString("low")),
                    Uri.parse(adObject.getJSONObject("img_uri").getString("high"))
                );
                urls.add(imgUris.pickForDensity(loader.context));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ArrayList needDownloadImageList = new ArrayList();
        ImageLoader imageLoader = new ImageLoader(loader.context);

        for (Object imgUri : urls) {
            if (!imageLoader.isCached((Uri) imgUri)) {
                needDownloadImageList.add((Uri) imgUri);
            } else if (new Random().nextInt(7) == 0) {
                // キャッシュ済みの画像も1/7の確率で再取得する
                needDownloadImageList.add((Uri) imgUri);
            }
        }

        for (Object url1 : needDownloadImageList) {
            imageLoader.fetchAsync((Uri) url1);
        }
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onError(Exception e) {
    }
}
