/*
 * Adapts the support LoaderManager callbacks to token exchange: onCreateLoader builds a
 * TokenLoader from the args bundle, and onLoadFinished forwards its Boolean to
 * TokenPublishCallback.
 */
package jp.co.weltalin.yconnect.sso.auth.token;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

/**
 * 認可コードをトークンに交換するローダーのコールバック. bundleの code, nonce, clientId, redirectUri を使う.
 */
public class TokenPublishLoader implements LoaderManager.LoaderCallbacks<Boolean> {

    private final Context context;
    private final TokenPublishCallback callback;

    public TokenPublishLoader(Context context, TokenPublishCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Loader<Boolean> onCreateLoader(int id, Bundle args) {
        // args must be non-null. Missing keys reach TokenLoader as null, and a null nonce makes
        // the exchange fail validation after the HTTP request.
        return new TokenLoader(context, args.getString("code"), args.getString("nonce"),
                args.getString("clientId"), args.getString("redirectUri"));
    }

    @Override
    public void onLoadFinished(Loader<Boolean> loader, Boolean result) {
        // Also called when a cached result is delivered again after the loader restarts.
        callback.onTokenLoaderFinished(result);
    }

    @Override
    public void onLoaderReset(Loader<Boolean> loader) {
    }
}
