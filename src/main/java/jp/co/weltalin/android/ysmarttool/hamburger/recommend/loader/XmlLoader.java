/*
 * Chooses where the recommendation XML comes from and returns a pull parser over it. While the
 * cache reports fresh, the cached copy is opened; otherwise the cache is cleared, the document is
 * downloaded from the URI, saved to the cache and reopened from there. A transport error, a
 * non-200 status or a failure reading the body falls back to the XML bundled in the assets.
 */
package jp.co.weltalin.android.ysmarttool.hamburger.recommend.loader;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

import debug.log.DebugLog;
import jp.co.weltalin.android.ysmarttool.remote.content.xml.cache.CacheManager;

class XmlLoader {

    private Uri uri;
    private BundledXmlReader bundledReader;

    /**
     * キャッシュマネージャ。
     */
    private CacheManager cache;

    public XmlLoader(Context context, Uri uri) {
        this.uri = uri;
        this.cache = CacheManager.create(context, uri);
        this.bundledReader = new BundledXmlReader(context.getAssets());
    }

    public XmlPullParser loadParser() {
        XmlPullParser parser;

        if (this.cache.isFresh()) {
            // キャッシュしているものを読み込み試行。
            DebugLog.log("キャッシュされたXMLを読み込み");
            parser = this.cache.openParser();

        } else {
            // キャッシュが存在しないもしくは期限切れの場合は、XMLのダウンロードを試行。
            this.cache.clear();
            DebugLog.log("XMLをダウンロード開始");
            // Reached after the cache was cleared, so a failed download has no old copy to use and
            // takes the bundled XML instead.
            HttpGet request = new HttpGet(this.uri.toString());
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            try {
                response = client.execute(request);
            } catch (ClientProtocolException e) {
                // These early returns shut the client down themselves because they skip the
                // shutdown at the end of this branch.
                client.getConnectionManager().shutdown();
                return this.bundledReader.openParser();
            } catch (IOException e) {
                client.getConnectionManager().shutdown();
                return this.bundledReader.openParser();
            }

            // XMLのダウンロードに成功した場合には、中身をキャッシュして
            // パース済みのXML(XmlPullParser)を返す。失敗した場合は同梱された
            // XMLの読み込みを試行。
            if (null != response && response.getStatusLine().getStatusCode() == 200) {
                try {
                    // ネットワークから取得成功。キャッシュして読み込み。
                    this.cache.save(response.getEntity().getContent());
                    parser = this.cache.openParser();
                } catch (IllegalStateException e) {
                    parser = this.bundledReader.openParser();
                } catch (IOException e) {
                    parser = this.bundledReader.openParser();
                }
            } else {
                // ネットワークから取得失敗。同梱されたXMLを読み込み。
                parser = this.bundledReader.openParser();
            }
            // Shared shutdown for the paths after the status check, reached only once any body
            // read has finished.
            client.getConnectionManager().shutdown();
        }
        return parser;
    }
}
