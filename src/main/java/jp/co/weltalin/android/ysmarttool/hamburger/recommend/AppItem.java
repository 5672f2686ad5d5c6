package jp.co.weltalin.android.ysmarttool.hamburger.recommend;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import jp.co.weltalin.android.ysmarttool.market.MarketLauncher;

/**
 * アプリのおすすめアイテムです。
 */
public class AppItem extends RecommendItem {

    /**
     * アプリの ID・タイトル・説明・アイコン・パッケージ名を指定して、このクラスの新しいインスタンスを初期化します。
     *
     * @param itemId       このアイテムの ID。
     * @param url          このアイテムが開くマーケットの URL。
     * @param title        アプリのタイトル。
     * @param description  アプリの説明文。
     * @param image        アプリのアイコン画像。
     * @param packageName  アプリのパッケージ名。
     */

    public AppItem(String itemId, Uri url, String title, String description, Bitmap image, String packageName) {
        // All six values are stored by RecommendItem; packageName is what isInstalled and launch
        // use, so an app item needs it to be detected or started.
        super(itemId, url, title, description, image, packageName);
    }

    @Override
    /**
     * GooglePlay(マーケット)を開きます。
     *
     * @param activity マーケットを開くアクティビティ。
     */
    public void open(FragmentActivity activity) {
        // The url stored at construction is handed to the market launcher as is; this class never
        // checks or rewrites it.
        MarketLauncher launcher = new MarketLauncher(activity);
        launcher.openMarket(getUrl());
    }
}
