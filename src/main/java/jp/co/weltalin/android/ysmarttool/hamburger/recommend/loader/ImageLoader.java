/*
 * Fetches item icons by URL, reusing the cached bitmap while the cache reports fresh and otherwise
 * downloading with a one-off HTTP client and saving the decoded image to the same cache.
 * ItemParser calls loadImage once per Image element, so each call can block on the network; it
 * runs inside the background LoadTask.
 */
package jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import debug.log.DebugLog;
import jp.co.weltalin.android.common.util.io.IoUtils;
import jp.co.weltalin.android.ysmarttool.remote.content.xml.cache.CacheManager;

/**
 * URL から画像をダウンロードします。
 * また、ダウンロードした画像はキャッシュへ保存します。
 */
public class ImageLoader {

    /**
     * 使用するキャッシュ。
     */
    private CacheManager cache;


    /**
     * 読み込む画像のベースとなるURIを指定して、このクラスの新しいインスタンスを初期化します。
     */
    public ImageLoader(Context context, Uri uri) {
        // Created from the same context and URI that XmlLoader passes to CacheManager.create.
        this.cache = CacheManager.create(context, uri);
    }


    /**
     * アイテム画像を読み込みます。
     * 読み込みはダウンロードまたはキャッシュの使用が試みられます。
     * @param url アイテム画像のURL。
     * @return アイテム画像。読み込みに失敗したときは null。
     */
    Bitmap loadImage(String url) {
        // Both checks must pass: when the cache is stale, a stored bitmap is ignored and the image
        // is downloaded again.
        if (this.cache.isFresh() && this.cache.hasBitmap(url)) {
            DebugLog.log("ハンバーガーおすすめ情報：キャッシュされた画像を使用します:" + url);
            return this.cache.loadBitmap(url);
        } else {
            return downloadImage(url);
        }
    }


    /**
     * 画像をダウンロードし、キャッシュへ保存します。
     *
     * @param url アイテム画像のURL。
     * @return アイテム画像。読み込みに失敗したときは null。
     */
    Bitmap downloadImage(String url) {
        HttpGet request = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();
        HttpResponse response;
        try {
            // On a transport error the client is shut down before returning null, so the item is
            // built without an icon instead of failing the whole list.
            response = client.execute(request);
        } catch (ClientProtocolException e) {
            client.getConnectionManager().shutdown();
            return null;
        } catch (IOException e) {
            client.getConnectionManager().shutdown();
            return null;
        }

        Bitmap image = null;
        InputStream content = null;
        try {
            content = response.getEntity().getContent();
            image = BitmapFactory.decodeStream(content);
            // decodeStream gives null for data it cannot decode; only a decoded image is cached,
            // so the next load tries the download again.
            if (null != image) {
                DebugLog.log("ハンバーガーおすすめ情報：画像をキャッシュします:" + url);
                this.cache.saveBitmap(image, url);
            }
        } catch (IllegalStateException e) {
            image = null;
        } catch (IOException e) {
            image = null;
        } finally {
            // Runs on every path after execute succeeded, closing the body and shutting the client
            // down even when reading throws.
            IoUtils.closeQuietly(content);
            client.getConnectionManager().shutdown();
        }
        return image;
    }
}
