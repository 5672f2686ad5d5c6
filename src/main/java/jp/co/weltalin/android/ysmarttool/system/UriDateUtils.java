/*
 * Turns a URI into a file-name-safe string and parses "yyyy/MM/dd HH:mm" text into a Date, giving
 * null for empty or unparsable input.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.net.Uri;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UriDateUtils {

    public static String uriToFileName(final Uri uri) {
        return uri.toString().replaceAll("/", "_").replaceAll(":", "_");
    }

    public static Date parseDate(final String dateText) {
        Date date = null;
        if (!TextUtils.isEmpty(dateText)) {
            final SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm", Locale.JAPAN);
            try {
                date = sdf.parse(dateText);
            } catch (ParseException e) {
                // 解析できない場合はnullを返す
            }
        }
        return date;
    }

}
