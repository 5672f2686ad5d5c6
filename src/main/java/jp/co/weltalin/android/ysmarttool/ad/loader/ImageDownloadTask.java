/*
 * Downloads one image URI on the calling thread with a blocking HTTP GET. Only a 200 response has
 * its body written into the file cache keyed by that URI, and any other status leaves the cache
 * untouched. An IOException deletes that cache file so no partial image remains, and the client's
 * connection manager is shut down on every path.
 */
package jp.co.weltalin.android.ysmarttool.ad.loader;

import android.net.Uri;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ImageDownloadTask implements Runnable {
    final ImageLoader loader;
    final Uri uri;

    ImageDownloadTask(ImageLoader loader, Uri uri) {
        this.loader = loader;
        this.uri = uri;
    }

    /** 画像ファイルのロードを開始します。ロードの途中で失敗したらキャッシュから削除します. */
    @Override
    public void run() {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(uri.toString());
            HttpResponse response = client.execute(get);

            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                ImageFileCache cache = ImageFileCache.create(loader.context, uri);
                cache.save(response.getEntity().getContent());
            }
        } catch (IOException e) {
            ImageFileCache.create(loader.context, uri).delete();
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
