/*
 * Form-style URL encoding, so a space becomes "+"; if UTF-8 were unsupported the text would come
 * back unencoded.
 */
package jp.co.weltalin.android.common.lib.util.text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 文字列を UTF-8 で URL エンコードします。
 */
public final class EncodeUtils {

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
