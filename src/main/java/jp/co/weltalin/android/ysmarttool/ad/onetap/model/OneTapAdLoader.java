/*
 * Loads ad definitions in two separate steps: fetch and fetchIfStale start a download of the ad
 * JSON, whose result AdResponseHandler uses to prefetch images, while loadAds builds OneTapAd
 * objects only from the cached copy of that JSON. Ads can therefore appear in OneTapAdImageView
 * only after an earlier fetch has completed and its images are cached. Both steps use the same URL
 * from a string resource and the same array key.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.ad.loader.JsonLoader;
import jp.co.weltalin.android.ysmarttool.onetap_optimize.AppLauncher;
import jp.co.weltalin.android.ysmarttool.onetap_optimize.util.DateParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONからAD情報をロードし、配列に格納する機能を提供するクラス
 */
public class OneTapAdLoader {

    Context context;

    /**
     * 定型文的な構築
     */
    public OneTapAdLoader(Context context) {
        this.context = context;
    }

    /**
     * 本日まだ取得していない場合のみ広告情報をfetchする
     */
    public void fetchIfStale() {
        // The same preferences file name is used by OneTapAd to record which ads were shown today.
        SharedPreferences pref = context.getSharedPreferences("jp.co.weltalin.android.ysmattool_onetapoptimizelib.PREFERENCE_FILE_ONETAP", Context.MODE_PRIVATE);
        long lastFetchTime = pref.getLong("LAST_FETCH_TIME_ONETAP", 0);

        // A first run reads 0, which is never today, and fetches; the time is stored right after
        // fetch() returns, whatever the download's outcome, so at most one fetch starts here per
        // calendar day.
        if (DateUtils.isToday(lastFetchTime)) {
        } else {
            fetch();
            pref.edit()
                    .putLong("LAST_FETCH_TIME_ONETAP", System.currentTimeMillis())
                    .commit();
        }
    }

    /**
     * JSONOBJの非同期での取得を開始
     */
    public void fetch() {
        JsonLoader loader = new JsonLoader(context);
        loader.fetchAndNotify(getAdUrl(), new AdResponseHandler(this));
    }

    public OneTapAdList loadAds() {
        JSONArray responseArray = null;

        try {
            JSONObject obj = new JsonLoader(context).readCached(getAdUrl());
            // With no cached JSON yet, an empty list is returned and showAd displays nothing.
            if (obj == null) {
                return new OneTapAdList();
            }
            responseArray = obj.getJSONArray(new AppLauncher(context).isOwnPackage() ? "smarttool" : "others");
        } catch (JSONException e) {
            e.printStackTrace();
            return new OneTapAdList();
        }

        ArrayList adInfos = new ArrayList();

        // Any exception while building one ad, such as a missing required key, skips just that ad.
        for (int i = 0; i < responseArray.length(); i++) {
            try {
                JSONObject adObject = responseArray.getJSONObject(i);
                adInfos.add(parseAd(adObject));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new OneTapAdList(adInfos);
    }

    OneTapAd parseAd(JSONObject adObject) throws JSONException {
        String adId = adObject.getString("id");
        String packageName = adObject.getString("packageName");
        int adWeight = adObject.getInt("weight");
        Uri uri = Uri.parse(adObject.getString("uri"));
        DensityImageUrls urls = new DensityImageUrls(
            Uri.parse(adObject.getJSONObject("img_uri").getString("low")),
            Uri.parse(adObject.getJSONObject("img_uri").getString("high"))
        );

        // The optional object itself must exist, or getJSONObject throws and loadAds drops the ad;
        // only its four keys may be absent, and each absent one becomes null, which DateRange and
        // OsVersionRange treat as an open end.
        JSONObject optionalObject = adObject.getJSONObject("optional");
        Date termStart = optionalObject.has("term_start") ? DateParser.parseDate(optionalObject.getString("term_start")) : null;
        Date termEnd = optionalObject.has("term_end") ? DateParser.parseDate(optionalObject.getString("term_end")) : null;
        Integer minOsVersion = optionalObject.has("minOsVersion") ? Integer.valueOf(optionalObject.getInt("minOsVersion")) : null;
        Integer maxOsVersion = optionalObject.has("maxOsVersion") ? Integer.valueOf(optionalObject.getInt("maxOsVersion")) : null;

        DateRange range = new DateRange(termStart, termEnd);
        OsVersionRange osRange = new OsVersionRange(minOsVersion, maxOsVersion);
        AdConditions conditions = new AdConditions(range, osRange);

        return new OneTapAd(context, adId, packageName, adWeight, uri, urls, conditions);
    }

    private Uri getAdUrl() {
        return Uri.parse(context.getString(R.string.adurl_onetap_ad));
    }
}
