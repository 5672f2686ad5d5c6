/*
 * One parsed ad: its id, target package, weight, destination URI, density-specific images and
 * display conditions. OneTapAdList calls the check methods to filter candidates, OneTapAdImageView
 * calls getBitmap and markShown, and AdTapListener uses getUri. isShownToday and markShown share a
 * preference entry keyed by class name plus id, so showing an ad hides it until the next day.
 */
package jp.co.weltalin.android.ysmarttool.ad.onetap.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.List;

import jp.co.weltalin.android.ysmarttool.ad.loader.ImageLoader;

/**
 * 広告1つ分の情報を保持するクラス
 */
public class OneTapAd {

    private Context context;
    private String id;
    private String packageName;
    private int weight;
    private Uri uri;
    private DensityImageUrls images;
    private AdConditions conditions;

    /**
     * 構築
     * @param context
     * @param id 広告のid
     * @param packageName 広告対象アプリのパッケージ名
     * @param weight PickWeightedに使用する広告の重み
     * @param uri 遷移先URI
     * @param images 密度別の画像URI
     * @param conditions 広告の表示条件
     */
    public OneTapAd(Context context, String id, String packageName, int weight, Uri uri, DensityImageUrls images, AdConditions conditions) {
        this.context = context;
        this.id = id;
        this.weight = weight;
        this.packageName = packageName;
        this.uri = uri;
        this.images = images;
        this.conditions = conditions;
    }

    /**
     * 広告のidを返す
     *
     * @return idの内容
     */
    public String getId() {
        return id;
    }

    /**
     * 広告の重みを返す
     * @return 広告選択に用いる重み
     */
    public int getWeight() {
        return weight;
    }

    /**
     * 遷移先のURIを返す
     * @return アクションでstartActivityしたいUri
     */
    public Uri getUri() {
        return uri;
    }

    /**
     * Bitmapの本体を返す
     *
     * @return Bitmapの中身
     */
    public Bitmap getBitmap() {
        // The image comes from the URI chosen for the current density, the same one isDisplayable
        // requires to be cached.
        ImageLoader loader = new ImageLoader(context);
        Uri imageUri = getImageUri();
        return loader.loadBitmap(imageUri);
    }

    /**
     * 広告がビューにセットするのに適切な内容を持っているかを返す
     *
     * @return 表示してよい場合はtrue
     */
    public boolean isDisplayable() {
        // Checks run left to right and stop at the first failure; images is tested before
        // getImageUri so that call never sees a null images. A weight of -1 is rejected here, but
        // 0 passes and is then never chosen by pickWeighted.
        return !TextUtils.isEmpty(id) &&
                !TextUtils.isEmpty(packageName) &&
                weight != -1 &&
                !TextUtils.isEmpty(uri.toString()) &&
                images != null &&
                new ImageLoader(context).isCached(getImageUri());
    }

    public Uri getImageUri() {
        return images.pickForDensity(context);
    }

    public boolean isWithinTerm() {
        return conditions.isWithinTerm();
    }

    public boolean isOsSupported() {
        return conditions.isOsSupported();
    }

    public boolean isInstalled(Context context) {
        // Scans every installed application for an exact package name match, using the context
        // passed in rather than the stored one.
        List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : list) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    public boolean isShownToday() {
        SharedPreferences pref = context.getSharedPreferences("jp.co.weltalin.android.ysmattool_onetapoptimizelib.PREFERENCE_FILE_ONETAP", Context.MODE_PRIVATE);
        // A missing entry reads as 0, the epoch, which is never today, so an ad never shown counts
        // as not shown.
        long lastDrawnTime = pref.getLong(this.getClass().getName() + getId(), 0);
        return DateUtils.isToday(lastDrawnTime);
    }

    public void markShown() {
        // apply writes to disk in the background, but later reads through the same
        // SharedPreferences see the new time at once.
        context.getSharedPreferences("jp.co.weltalin.android.ysmattool_onetapoptimizelib.PREFERENCE_FILE_ONETAP", Context.MODE_PRIVATE)
                .edit()
                .putLong(this.getClass().getName() + getId(), System.currentTimeMillis())
                .apply();
    }
}
