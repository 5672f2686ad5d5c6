/*
 * Hands out one SimpleDateFormat per pattern per thread. A static map keyed by the pattern string
 * holds a ThreadLocalDateFormat, which builds the formatter lazily the first time each thread asks
 * for it.
 */
package jp.co.weltalin.android.common.dateformat;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * SimpleDateFormatのキャッシュを提供するためのクラスです。
 */
public final class DateFormatCache {
    /* フォーマット文字列 -> ThreadLocal<SimpleDateFormat>のキャッシュ */
    private static HashMap formatCache = new HashMap();

    /**
     * 指定したフォーマット文字列を使ってSimpleDateFormatを取得します。
     * SimpleDateFormatはスレッド毎に一つ、内部でキャッシュされます。
     * SimpleDateFormatはスレッドセーフではないためです。
     * 
     * @param formatString フォーマット文字列
     * @return SimpleDateFormatのインスタンス
     */
    public static synchronized SimpleDateFormat getFormat(String formatString) {
        ThreadLocal<SimpleDateFormat> ft = (ThreadLocal<SimpleDateFormat>) formatCache.get(formatString);
        // The first request for a pattern creates and stores its ThreadLocal, and later calls with
        // an equal string reuse it; only this map access needs the method lock.
        if (ft == null) {
            ft = new ThreadLocalDateFormat(formatString);
            formatCache.put(formatString, ft);
        }
        return ft.get();
    }

}
