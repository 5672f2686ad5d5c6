/*
 * Converts between Date values and the storage API's ISO-8601 style text with a colon in the zone
 * offset, using SimpleDateFormat instances from DateFormatCache.
 */
package jp.co.weltalin.android.storage.util;

import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jp.co.weltalin.android.common.dateformat.DateFormatCache;

/**
 * 日付に関する汎用的なロジックを提供します。
 */
public final class DateUtil {

    /**
     * 日付からストレージAPI用のフォーマットに変換します
     * @param date 日付
     * @param timeZone タイムゾーン
     * @return ストレージAPI用のフォーマットに変換した日時。nullは返しません
     */
    public static String formatDate(Date date, TimeZone timeZone) {
        String dateString;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // On API 18 and above, the ZZZZZ pattern is relied on to write the offset with its
            // colon directly.
            SimpleDateFormat sdf = DateFormatCache.getFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            sdf.setTimeZone(timeZone);
            dateString = sdf.format(date);
        } else {
            // Android 4.3未満の場合、デフォルトだと日時フォーマットのタイムゾーンの部分が「+0900」となってしまうため「+09:00」に変換
            SimpleDateFormat sdf = DateFormatCache.getFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            sdf.setTimeZone(timeZone);
            // The regex is anchored at the end and captures sign, hours and minutes, so only the
            // trailing four-digit offset gains a colon.
            dateString = sdf.format(date).replaceAll("([+|-])(\\d{2})(\\d{2})$", "$1$2:$3");
        }
        return dateString;
    }

    /**
     * ストレージから取得した日時文字列を日付に変換します。
     * @param date ストレージから取得した時刻
     * @return 日付。解析できない場合はnull
     */
    public static Date parseDate(String date) {
        SimpleDateFormat sdf = DateFormatCache.getFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        Date result = null;
        try {
            // Only ParseException is swallowed, and parsing uses the ZZZZZ pattern whatever the
            // API level.
            result = sdf.parse(date);
        } catch (ParseException ignore) {
        }
        return result;
    }
}
