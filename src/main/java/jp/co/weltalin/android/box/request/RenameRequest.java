/*
 * Builds a POST to the object's path that renames it. The new name is carried as the JSON body
 * from ObjectRequest, and setRename adds a rename query flag of "1" or "0".
 */
package jp.co.weltalin.android.box.request;

import android.net.Uri;

public class RenameRequest extends ObjectRequest {
    private RenameRequest(String method, Uri.Builder uri) {
        super(method, uri);
    }

    public static final RenameRequest create(String sid, String uniqId, String name) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("ex.box.weltalinapis.jp");
        uri.path(String.format("/v1/file/%s/%s", sid, uniqId));

        RenameRequest request = new RenameRequest("POST", uri);
        request.setBody(buildObjectJson(name));
        return request;
    }

    public void setRename(boolean rename) {
        addQueryParam("rename", String.valueOf(rename ? 1 : 0));
    }

}
