/*
 * Scans a whole recommendation document and collects every Item element into a list, handing each
 * to an ItemParser built from the same context and source URI. parse is the entry point and turns
 * the handled exceptions into an empty list, so a broken document yields no items rather than an
 * error. Items the ItemParser rejects, such as those outside the SDK range, are left out.
 */
package jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import jp.co.weltalin.android.ysmarttool.hamburger.recommend.RecommendItem;

/**
 * おすすめアイテムのリストをパースします。
 */
class RecommendListParser {

    private ItemParser itemParser;


    /**
     * おすすめアイテムのリストをパースするパーサを作成します。
     * このパーサはアイテムのパーサを使用して、おすすめアイテムをパースします。
     *
     * @param context アプリケーションコンテキスト。
     * @param uri アイテム画像をダウンロードするために使用する、XMLのロード元URI。
     */
    public RecommendListParser(Context context, Uri uri) {
        // createItemParser runs from the constructor, so an override must not rely on its own
        // subclass fields.
        this.itemParser = createItemParser(context, uri);
    }

    /**
     * アイテムのパーサです。必要なら上書きします。
     *
     * @param context アプリケーションコンテキスト。
     * @param uri アイテム画像をダウンロードするために使用する、XMLのロード元URI。
     * @return アイテム画像をダウンロードできる、XMLのパーサ。
     */
    ItemParser createItemParser(Context context, Uri uri) {
        return new ItemParser(context, uri);
    }


    /**
     * おすすめアイテムをパースします。
     *
     * @param parser パース済みの XmlPullParser。
     * @return おすすめアイテム。エラーが発生した場合は、アイテムが0個の配列が返されます。
     */
    ArrayList parse(XmlPullParser parser) {
        ArrayList items;
        try {
            // An exception discards everything parsed so far: an error in the third Item gives an
            // empty list, not the first two.
            items = parseItems(parser);
        } catch (XmlPullParserException e) {
            items = new ArrayList();
        } catch (IOException e) {
            items = new ArrayList();
        } catch (ArrayIndexOutOfBoundsException e) {
            items = new ArrayList();
        } catch (NullPointerException e) {
            items = new ArrayList();
        }
        return items;
    }


    /**
     * 全てのアイテムをパースします。
     *
     * @param parser パース済みの XmlPullParser。
     * @return おすすめアイテム。
     * @throws IOException          XmlPullParser#next() のエラー。
     * @throws XmlPullParserException XmlPullParser#next() のエラー。
     */
    private ArrayList parseItems(XmlPullParser parser)
            throws IOException, XmlPullParserException {

        ArrayList items = new ArrayList();
        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG &&
                    parser.getName().equals("Item")) {
                RecommendItem item = this.itemParser.parseItem(parser);
                if (null != item) {
                    items.add(item);
                }
            }
            // After a full parse the parser is on the Item end tag; after an SDK-filtered return
            // it is still on the start tag, and its children are stepped over because only Item
            // start tags are acted on.
            parser.next();
        }
        return items;
    }
}
