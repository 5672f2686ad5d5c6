/*
 * Builds a GET request for the full information of the user identified by sid, which is placed in
 * the path.
 */
package jp.co.weltalin.android.box.request;

import android.net.Uri;

public class UserInfoRequest extends ApiRequest {
    private UserInfoRequest(String method, Uri.Builder uri) {
        super(method, uri);
    }

    public static UserInfoRequest create(String sid) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("ex.box.weltalinapis.jp");
        uri.path(String.format("/v1/user/fullinfo/%s", sid));

        return new UserInfoRequest("GET", uri);
    }
}
