/*
 * Base for requests whose body is a JSON object wrapping a name; for example, "a.txt" becomes
 * {"Object":{"Name":"a.txt"}}.
 */
package jp.co.weltalin.android.box.request;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectRequest extends ApiRequest {
    ObjectRequest(String method, Uri.Builder uri) {
        super(method, uri);
    }

    /**
     * If building the JSON throws a JSONException, result keeps its initial null and that null is
     * returned.
     */
    protected static String buildObjectJson(String name) {
        String result = null;
        try {
            JSONObject object = new JSONObject();
            JSONObject object_sub = new JSONObject();
            object_sub.accumulate("Name", name);
            object.accumulate("Object", object_sub);
            result = object.toString();
        } catch (JSONException e) {
        }
        return result;
    }
}
