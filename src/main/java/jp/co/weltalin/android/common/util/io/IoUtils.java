/*
 * Closes any Closeable, skipping null and swallowing IOException, so it can sit in a finally block
 * without hiding an earlier error.
 */
package jp.co.weltalin.android.common.util.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * 入出力のユーティリティです。
 */
public final class IoUtils {

    /**
     * null でも例外なしで閉じます。閉じる際のエラーは無視します。
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
