/*
 * Stores bitmaps as PNG files in a bitmap_cache folder under the app's cache directory, one file
 * per key, and reads them back by decoding the file. clear removes the files but keeps the folder.
 */
package jp.co.weltalin.android.ysmarttool.remote.content.xml.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps kept as PNG files under the app's cache directory, by key.
 */
class BitmapCache {
    private final File dir;

    BitmapCache(Context context) {
        dir = new File(context.getCacheDir(), "bitmap_cache");
    }

    private File file(String key) {
        return new File(dir, key.replaceAll("[^\\w.-]", "_"));
    }

    void put(Bitmap bitmap, String key) {
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    Bitmap get(String key) {
        File f = file(key);
        return f.isFile() ? BitmapFactory.decodeFile(f.getPath()) : null;
    }

    boolean contains(String key) {
        return file(key).isFile();
    }

    void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
