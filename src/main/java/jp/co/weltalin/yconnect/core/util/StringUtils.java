/*
 * Helpers for null-or-empty checks and for reading whole streams, either as UTF-8 text or as a
 * base64 PNG data URI. Both readers go through readBytes, which closes the stream, and both turn
 * failures into an empty string.
 */
package jp.co.weltalin.yconnect.core.util;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文字列のユーティリティ.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * ストリームをUTF-8の文字列として読み、閉じる. 読めなければ空文字.
     */
    public static String readStream(InputStream in) {
        try {
            // A read error yields "" rather than an exception, so an empty result can mean either
            // an empty stream or a failed read.
            return new String(readBytes(in), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * リソース(画像)をHTMLの img src に書ける data URI にする.
     */
    public static String readResource(Context context, int id) {
        try {
            byte[] bytes = readBytes(context.getResources().openRawResource(id));
            // NO_WRAP keeps the base64 on one line so the URI fits inside an HTML attribute.
            return "data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream; a read returning
            // 0 also ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The finally closes the stream even when reading fails, so the caller hands ownership
            // of the stream to this method.
            in.close();
        }
    }
}
