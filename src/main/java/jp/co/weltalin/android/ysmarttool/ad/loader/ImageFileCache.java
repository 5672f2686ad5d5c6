/*
 * Maps a URI to a file name in the app's internal storage and wraps saving, loading as a Bitmap,
 * existence checks and deletion of that one file. The same URI always yields the same name, so the
 * download task and the loader meet at the same file without sharing any other state.
 */
package jp.co.weltalin.android.ysmarttool.ad.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.co.weltalin.android.ysmarttool.system.FileUtils;
import jp.co.weltalin.android.ysmarttool.system.UriDateUtils;

/**
 * 画像ファイルを内部ストレージにキャッシュします. Context は Application Context を保持します.
 */
class ImageFileCache {
    private Context context;
    private String fn;

    static ImageFileCache create(Context c, Uri uri) {
        // The file name comes from the URI alone, so separate instances for one URI address the
        // same file.
        String nameHash = UriDateUtils.uriToFileName(uri);
        return new ImageFileCache(c, nameHash);
    }

    public ImageFileCache(Context c, String nameHash) {
        // The application context is kept rather than the caller's, so the cache does not hold a
        // shorter-lived context.
        context = c.getApplicationContext();
        fn = nameHash;
    }

    public Bitmap loadBitmap() {
        FileInputStream fis = null;
        Bitmap value = null;

        // A missing file prints the stack trace and returns null. BitmapFactory also returns null
        // when the bytes cannot be decoded.
        try {
            fis = context.openFileInput(fn);
            value = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignore) {
                }
            }
        }

        return value;
    }

    /** 該当ファイルがキャッシュに存在するなら true を返します. */
    public boolean exists() {
        File f = context.getFileStreamPath(fn);
        // A null path counts as absent.
        return f == null ? false : f.exists();
    }

    /** 該当ファイルをキャッシュから消します. */
    public void delete() {
        FileUtils.deleteInternalFile(context, fn);
    }

    /** stream からのファイルデータをキャッシュに保存します. */
    public void save(InputStream stream) throws IOException {
        FileUtils.saveToInternalStorage(context, stream, fn);
    }
}
