/*
 * Reports one of three outcomes of a JSON fetch: parsed result, non-200 response, or failure.
 */
package jp.co.weltalin.android.ysmarttool.ad.loader;

import org.json.JSONObject;

public interface JsonCallback {
    void onSuccess(JSONObject json);
    void onEmpty();
    void onError(Exception e);
}
