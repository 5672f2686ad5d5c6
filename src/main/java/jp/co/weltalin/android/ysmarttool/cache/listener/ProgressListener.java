/*
 * Listener interface that receives errors, messages, summaries and their updates, and integer
 * progress, speed and remaining values.
 */
package jp.co.weltalin.android.ysmarttool.cache.listener;

import jp.co.weltalin.android.ysmarttool.cache.model.CacheSummary;

public interface ProgressListener {

    void onError(Exception exception);
    void onMessage(String msg);
    void onSummary(CacheSummary summary);
    void onProgress(int i);
    void onSummaryUpdate(CacheSummary summary);
    void onSpeed(int i);
    void onRemaining(int i);

}
