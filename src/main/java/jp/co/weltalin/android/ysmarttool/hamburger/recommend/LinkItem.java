package jp.co.weltalin.android.ysmarttool.hamburger.recommend;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import jp.co.weltalin.android.ysmarttool.web.UrlOpener;

/**
 * リンクのおすすめアイテムです。
 */
public class LinkItem extends RecommendItem {

    /**
     * リンクの ID・タイトル・説明・アイコン・パッケージ名を指定して、このクラスの新しいインスタンスを初期化します。
     *
     * @param itemId       このアイテムの ID。
     * @param url          このアイテムが開くウェブブラウザの URL。
     * @param title        リンクのタイトル。
     * @param description  リンクの説明文。
     * @param image        リンクのアイコン画像。
     * @param packageName  リンクのパッケージ名。
     */
    public LinkItem(String itemId, Uri url, String title, String description, Bitmap image, String packageName) {
        // packageName is kept even for links, so isInstalled and launch still work when the XML
        // gives a Package.
        super(itemId, url, title, description, image, packageName);
    }

    @Override
    /**
     * ウェブブラウザを開きます。
     *
     * @param activity ウェブブラウザを開くアクティビティ。
     */
    public void open(FragmentActivity activity) {
        UrlOpener opener = new UrlOpener(activity);
        // The same stored url goes to the browser opener instead of the market, so only the type
        // attribute decides which of the two opens.
        opener.openUrl(getUrl());
    }
}
