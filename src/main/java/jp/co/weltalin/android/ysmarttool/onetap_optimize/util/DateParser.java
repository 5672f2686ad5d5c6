/*
 * Turns text in the fixed form "yyyy/MM/dd HH:mm" into a Date, returning null instead of throwing
 * whenever the text cannot be used.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文字列からDate型に変換するクラス
 */
public class DateParser {

    /**
     * 文字列からDate型に変換する。
     * エラーの場合はnullを返す。
     *
     * @param dateStr 変換する文字列。フォーマットはyyyy/MM/dd HH:mm 固定
     * @return Date型のデータを返す
     */
    public static Date parseDate(String dateStr) {

        Date date = null;

        // TextUtils.isEmpty is true for both null and "", so neither reaches the formatter and
        // date stays null.
        if (!TextUtils.isEmpty(dateStr)) {
            //文字列のフォーマットを定義
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);

            //文字列をDate型に変換
            try {
                // A new SimpleDateFormat is made on every call, so no formatter instance is shared
                // between threads.
                date = formatter.parse(dateStr);
            } catch (ParseException e) {
                //変換エラーの時は、nullのまま返す
            }
        }
        return date;
    }
}
