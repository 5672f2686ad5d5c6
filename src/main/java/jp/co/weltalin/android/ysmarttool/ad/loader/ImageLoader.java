/*
 * Front end to the image file cache. fetchAsync downloads on a new thread, and isCached and
 * loadBitmap read what that download stored.
 */
package jp.co.weltalin.android.ysmarttool.ad.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class ImageLoader {
    Context context;

    public ImageLoader(Context c) {
        context = c;
    }

    /** 画像ファイルの非同期ロードを開始します。ロードの途中で失敗したらキャッシュから削除します. */
    public void fetchAsync(Uri uri) {
        // Each call starts a new thread and there is no completion callback, so callers learn of
        // success only through isCached or loadBitmap later.
        new Thread(new ImageDownloadTask(this, uri)).start();
    }

    /** 該当uriの画像ファイルがキャッシュに存在するなら true を返します. */
    public boolean isCached(Uri uri) {
        return ImageFileCache.create(context, uri).exists();
    }

    /** 該当uriの画像ファイルをキャッシュからロードします. キャッシュにないなら null となります. */
    public Bitmap loadBitmap(Uri uri) {
        return ImageFileCache.create(context, uri).loadBitmap();
    }
}
