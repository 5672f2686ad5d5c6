/*
 * Caches the last delivered result, so a restarted loader hands it back at once instead of running
 * loadResult again on the worker thread.
 */
package jp.co.weltalin.android.common;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * 結果を保持するバックグラウンドローダーの基底です。{@link #loadResult()} がワーカースレッドで動きます。
 */
public abstract class ResultLoader extends AsyncTaskLoader<Object> {
    private Object result;

    public ResultLoader(Context context) {
        super(context);
    }

    /** バックグラウンドで行う処理 */
    public abstract Object loadResult();

    @Override
    public Object loadInBackground() {
        return loadResult();
    }

    @Override
    public void deliverResult(Object data) {
        result = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // A null result is never kept, so a loader whose loadResult returns null runs again on
        // every start.
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }
}
