package jp.co.weltalin.android.common.b.a;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * 結果を保持するバックグラウンドローダーの基底です。{@link #d()} がワーカースレッドで動きます。
 */
public abstract class b extends AsyncTaskLoader<Object> {
    private Object result;

    public b(Context context) {
        super(context);
    }

    /** バックグラウンドで行う処理 */
    public abstract Object d();

    /** ローダーのコンテキスト */
    public Context h() {
        return getContext();
    }

    @Override
    public Object loadInBackground() {
        return d();
    }

    @Override
    public void deliverResult(Object data) {
        result = data;
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }
}
