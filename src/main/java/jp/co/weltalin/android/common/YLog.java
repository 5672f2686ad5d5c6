/*
 * Writes error logs, either plain or built with java.util.Formatter, tagged with the calling
 * thread id and the caller's file and line. Output happens only when an application is registered
 * and its log setting allows it. Without an application a single warning is printed and all logs
 * are suppressed.
 */
package jp.co.weltalin.android.common;

import android.util.Log;

import java.util.Formatter;

/**
 * Android SDKのLogクラスをラップするクラスです。
 *
 */
public class YLog {

    /**
     * このクラスのクラス名
     */
    private static final String TAG = YLog.class.getSimpleName();

    /**
     * YApplicationBaseが設定されていない場合にデバッグ警告を表示することを防ぐ
     */
    private static boolean debugWarned = false;

    /**
     * YLogクラスの有効状態を取得します。
     * @return boolean 有効状態ならtrue、 無効状態ならfalse
     */
    public static boolean isEnabled() {
    	// Unlike LegacyLog, a missing application turns logging off.
    	if (null == YApplicationBase.getApplication()) {
    		if ( !debugWarned ) {
    			Log.e(TAG,"*** YLogクラスを利用する場合は、YApplicationBaseを設定してください。");
    			debugWarned = true;
    		}
    		return false;
    	} else {
    		return YApplicationBase.isLogEnabled();
    	}
    }

    private static void printLog(int level, String tag, String text) {
        // Index 2 of a new stack trace skips printLog and the public logging method, so it points
        // at their caller. Calling printLog from a deeper helper would shift the reported
        // location.
        StackTraceElement[] stacktrace = (new Exception()).getStackTrace();
        StackTraceElement el = stacktrace[2];
        Log.println(
                level,
                tag,
                "(" + android.os.Process.myTid() + ")["
                        + el.getFileName() + ":" + el.getLineNumber()
                        + "] " + text
                );
    }

    /**
     * エラーレベルで単純な1文字列を出力します
     *
     * @param tag ログに記録する情報の識別子
     * @param message ログメッセージ文字列
     */
    public static void logError(String tag, String message) {
    	if (isEnabled()) {
    		printLog(Log.ERROR, tag, message);
    	}
    }

    /**
     * エラーレベルでformat文字列を受け取るoutputを出力します
     * Formatに使う記号のリストはFormatterクラスを参照。
     *
     * @param tag ログに記録する情報の識別子
     * @param format Formatterを利用したフォーマッタ文字列
     * @param parameterList Formatterを利用したフォーマッタ文字列にセットするリスト
     */
    public static void logErrorFormat(String tag, String format, Object... parameterList) {
    	if (isEnabled()) {
    		final StringBuilder sb = new StringBuilder();
    		final Formatter f =new Formatter(sb);
    		// Formatting happens only when logging is enabled. A bad format throws here; for
    		// example, %d given a String raises IllegalFormatConversionException.
    		f.format(format, parameterList);
    		printLog(Log.ERROR, tag, sb.toString());
    	}
    }
    
}
