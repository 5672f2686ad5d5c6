/*
 * Turns one Item element of the recommendation XML into an AppItem or LinkItem. parseItem first
 * drops the item if the device's SDK level is outside its minSdkVersion or maxSdkVersion
 * attributes. It then walks events up to the matching end tag, collecting child texts and loading
 * the icon through an ImageLoader built from the same source URI. createImageLoader and createItem
 * are package-visible factory methods that a subclass can replace.
 */
package jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import jp.co.weltalin.android.ysmarttool.hamburger.recommend.AppItem;
import jp.co.weltalin.android.ysmarttool.hamburger.recommend.LinkItem;
import jp.co.weltalin.android.ysmarttool.hamburger.recommend.RecommendItem;

class ItemParser {

    private Uri uri;
    private ImageLoader imageLoader;

    /**
     * uri must be set before createImageLoader runs, because the default implementation passes
     * this.uri; an override called here runs before any subclass fields are initialised.
     */
    public ItemParser(Context context, Uri uri) {
        this.uri = uri;
        this.imageLoader = createImageLoader(context);
    }

    /**
     * 画像のローダーです。必要なら上書きします。
     * @param context アプリケーションコンテキスト。
     * @return 画像のローダー。
     */
    ImageLoader createImageLoader(Context context) {
        return new ImageLoader(context, this.uri);
    }

    /**
     * おすすめアイテムをパースします。
     *
     * @param parser 最初の"Item"を指すXmlPullParser。
     * @return アイテム。エラーが発生した場合は null。
     * @throws IOException XmlPullParser#next() のエラー。
     * @throws XmlPullParserException XmlPullParser#next() のエラー。
     */
    RecommendItem parseItem(XmlPullParser parser)
            throws IOException, XmlPullParserException {
        // Precondition: the parser is on an Item start tag, since the attributes below are read
        // from that tag before the loop advances.
        if (parser.getEventType() != XmlPullParser.START_TAG ||
                !parser.getName().equals("Item")) {
            // 引数が不正。ここに来ることはないが。
            return null;
        }

        // OS バージョンによって、このエントリを表示しない場合。
        String minSdkVersion = parser.getAttributeValue(null, "minSdkVersion");
        // A non-numeric value makes Integer.valueOf throw NumberFormatException, which propagates
        // out of parseItem.
        if (null != minSdkVersion && isBelowMinSdk(Integer.valueOf(minSdkVersion))) {
            return null;
        }

        String maxSdkVersion = parser.getAttributeValue(null, "maxSdkVersion");
        // Both bounds are inclusive: with maxSdkVersion 19, a device at SDK 19 keeps the item and
        // one at SDK 21 drops it.
        if( null != maxSdkVersion && isAboveMaxSdk(Integer.valueOf(maxSdkVersion)) ){
        	return null;
        }
        
        // 値を解析。
        Uri url = null;
        // Defaults for absent children: id "none", type "link", empty title and description, and
        // no URL, image or package.
        String itemId = "none";
        String type = parser.getAttributeValue(null, "type");
        if (null == type) {
            type = "link";
        }
        String title = "";
        String description = "";
        Bitmap image = null;
        String packageName = null;
        while (true) {
            if (parser.getEventType() == XmlPullParser.END_TAG &&
                    parser.getName().equals("Item")) {
                break;
            }
            if (parser.getEventType() == XmlPullParser.START_TAG &&
                    parser.getName().equals("Title")) {
                // nextText leaves the parser on the child's end tag, so the parser.next below
                // steps past it; a repeated child overwrites the earlier value.
                title = parser.nextText();
            } else if (parser.getEventType() == XmlPullParser.START_TAG &&
                    parser.getName().equals("Description")) {
                description = parser.nextText();
            } else if (parser.getEventType() == XmlPullParser.START_TAG &&
                    parser.getName().equals("Url")) {
                url = Uri.parse(parser.nextText());
            } else if (parser.getEventType() == XmlPullParser.START_TAG &&
                    parser.getName().equals("Image")) {
                // Each Image element triggers a cache lookup or an HTTP download; a failed load
                // leaves image null, so hasImage is false.
                image = this.imageLoader.loadImage(parser.nextText());
            } else if (parser.getEventType() == XmlPullParser.START_TAG &&
                    parser.getName().equals("Package")) {
                packageName = parser.nextText();
            } else if (parser.getEventType() == XmlPullParser.START_TAG &&
                    parser.getName().equals("Id")) {
                itemId = parser.nextText();
            }
            parser.next();
        }

        // 読み込んだ情報からアイテムのインスタンスを作成。
        return createItem(type, itemId, title, description, url, image, packageName);
    }


    /**
     * OSが指定のバージョン未満かを判別します。
     *
     * @param version 判別するバージョン。
     * @return 指定のバージョンより現在のOSが古ければ true。
     */
    boolean isBelowMinSdk(Integer version) {
        // Example: minSdkVersion 14 on a device at SDK 10 gives 10 < 14, so the item is hidden; at
        // SDK 14 it is shown.
        return Build.VERSION.SDK_INT < version;
    }
    
    /**
     * OSが指定のバージョンより新しいかを判別します。
     * 
     * @param version 判別するバージョン。
     * @return 指定のバージョンより現在のOSが新しければ true。
     */
    boolean isAboveMaxSdk(Integer version){
    	return version < Build.VERSION.SDK_INT;
    }
    

    /**
     * Item のインスタンスを作成します。
     *
     * @param type        アイテムのタイプ(what: app, link)。
     * @param itemId      アイテムのID(who)。
     * @param title       アイテムのタイトル。
     * @param description アイテムの説明文。
     * @param url         アイテムが参照するURL(where: マーケットなり)。
     * @param image       アイテムの画像。
     * @param packageName アプリの場合のパッケージ名。
     * @return 作成したアイテム。
     */
    RecommendItem createItem(String type, String itemId, String title, String description, Uri url, Bitmap image, String packageName) {
        // Only the exact type "app" yields an AppItem, which opens the market; any other type,
        // including the default "link", yields a LinkItem.
        if (type.equals("app")) {
            return new AppItem(itemId, url, title, description, image, packageName);
        } else {
            return new LinkItem(itemId, url, title, description, image, packageName);
        }
    }
}
