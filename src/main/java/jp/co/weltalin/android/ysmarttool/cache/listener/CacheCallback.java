/*
 * Callback interface for the lifecycle of a cache operation: start, each ready entry, error,
 * cancel and finish.
 */
package jp.co.weltalin.android.ysmarttool.cache.listener;

import jp.co.weltalin.android.ysmarttool.cache.model.CacheEntry;

public interface CacheCallback {

    void onStart();
    void onEntryReady(int i, CacheEntry cacheEntry);
    void onError(Exception exception);
    void onCancel();
    void onFinish();

}
