/*
 * Stores a JSON body in an internal file named from its URI, and reads it back as a JSONObject.
 * Read failures collapse into an empty object, which loadWithFallback treats as no cache and
 * answers with a fresh fetch.
 */
package jp.co.weltalin.android.ysmarttool.ad.loader;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.weltalin.android.ysmarttool.system.FileUtils;
import jp.co.weltalin.android.ysmarttool.system.UriDateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONファイルを内部ストレージにキャッシュします. Context は Application Context を保持します.
 */
class JsonFileCache {
    private Context context;
    private String fn;

    static JsonFileCache create(Context c, Uri uri) {
        String nameHash = UriDateUtils.uriToFileName(uri);
        return new JsonFileCache(c, nameHash);
    }

    JsonFileCache(Context c, String fileName) {
        // The application context is kept rather than the caller's context.
        context = c.getApplicationContext();
        fn = fileName;
    }

    /** stream からのファイルデータをキャッシュに保存します. */
    public void save(InputStream stream) throws IOException {
        FileUtils.saveToInternalStorage(context, stream, fn);
    }

    /** 該当ファイルをキャッシュから消します. */
    public void delete() {
        FileUtils.deleteInternalFile(context, fn);
    }

    public JSONObject read() {
        FileInputStream fis = null;
        JSONObject value;

        try {
            fis = context.openFileInput(fn);
            // available() is taken as the whole file size and filled with one read call. The bytes
            // are decoded with the platform default charset.
            byte[] buff = new byte[fis.available()];
            fis.read(buff);
            String jsonString = new String(buff);
            value = new JSONObject(jsonString);
        } catch (JSONException e) {
            value = new JSONObject();
        } catch (IOException e) {
            value = new JSONObject();
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }
}
