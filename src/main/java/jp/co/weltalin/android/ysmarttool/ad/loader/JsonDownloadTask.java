/*
 * Fetches JSON from one URI with a blocking HTTP GET, caches the body by URI, and reports the
 * outcome to the listener. Callbacks run on this worker thread, not the UI thread. The client's
 * connection manager is shut down on every path.
 */
package jp.co.weltalin.android.ysmarttool.ad.loader;

import android.net.Uri;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * JSONデータのダウンロードを行います.
 */
class JsonDownloadTask implements Runnable {
    final JsonLoader loader;
    final Uri uri;
    final JsonCallback listener;

    JsonDownloadTask(JsonLoader loader, Uri uri, JsonCallback listener) {
        this.loader = loader;
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public void run() {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(uri.toString());
            HttpResponse response = client.execute(get);

            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                // The body is saved first and then read back, so onSuccess receives the cached
                // copy. A body that is not a JSON object arrives as an empty object, not as an
                // error.
                JsonFileCache.create(loader.context, uri).save(response.getEntity().getContent());
                listener.onSuccess(JsonFileCache.create(loader.context, uri).read());
            } else {
                listener.onEmpty();
            }
        } catch (IOException e) {
            JsonFileCache.create(loader.context, uri).delete();
            listener.onError(e);
        } catch (ParseException e) {
            JsonFileCache.create(loader.context, uri).delete();
            listener.onError(e);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
