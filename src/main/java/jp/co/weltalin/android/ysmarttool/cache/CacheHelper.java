/*
 * Static entry points for measuring and cleaning the cache, forwarding to the CacheSizeCalculator
 * and CacheCleaner singletons. Clean and delete requests with a null or empty list are rejected up
 * front with onError when a callback is present.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import android.content.Context;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.weltalin.android.ysmarttool.cache.listener.CacheCallback;
import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

public final class CacheHelper {
    /**
     * Five minutes, which is 300,000 ms.
     */
    public static final long checkIntervalMillis = TimeUnit.MINUTES.toMillis(5L);

    public static void startCheck(final Context context, final ProgressListener callback) {
        CacheSizeCalculator.getInstance().startCalculation(context, callback);
    }

    public static void startCheckWithoutCallback(final Context context) {
        CacheSizeCalculator.getInstance().measureInternalCache(context, null);
    }

    public static void startCleanCache(final Context context, final List items, final CacheCallback callback) {
        // When the callback is null, an empty list is not rejected here and is passed on to
        // CacheCleaner.
        if ((items == null || items.size() == 0) && callback != null) {
            // Reported synchronously on the calling thread, unlike the cleaner's own errors, which
            // go through the main looper.
            callback.onError(new IllegalArgumentException("external list is empty"));
        } else {
            CacheCleaner.getInstance().startCleanCache(context, items, callback);
        }
    }

    public static void startFreeStorage(final Context context, final CacheCallback callback) {
        CacheCleaner.getInstance().startFreeStorage(context, callback);
    }

    public static void startDeleteFiles(final Context context, final List items, final CacheCallback callback) {
        if ((items == null || items.size() == 0) && callback != null) {
            callback.onError(new IllegalArgumentException("external list is empty"));
        } else {
            CacheCleaner.getInstance().deleteFiles(context, items, callback);
        }
    }

    public static boolean isOlderThan(final long timestamp, final long duration) {
        // Uses the absolute difference, so a timestamp 10 minutes in the future also counts as
        // older than a 5-minute duration.
        return Math.abs(System.currentTimeMillis() - timestamp) > duration;
    }
}
