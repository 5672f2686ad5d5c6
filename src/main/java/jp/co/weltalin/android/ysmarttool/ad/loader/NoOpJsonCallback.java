/*
 * Gives every JsonCallback method an empty body. JsonLoader.fetch passes it so a download only
 * refreshes the JSON cache and all outcomes are ignored.
 */
package jp.co.weltalin.android.ysmarttool.ad.loader;

import org.json.JSONObject;

class NoOpJsonCallback implements JsonCallback {
    final JsonLoader loader;

    NoOpJsonCallback(JsonLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // dummy
    }

    @Override
    public void onEmpty() {
        // dummy
    }

    @Override
    public void onError(Exception e) {
        // dummy
    }
}
