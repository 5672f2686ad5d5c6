/*
 * Builds a POST to the user-service path with no body and a Content-Length header of "0". Unlike
 * the other request classes shown, its constructor is public.
 */
package jp.co.weltalin.android.box.request;

import android.net.Uri;

public class UserServiceRequest extends ApiRequest {
    public UserServiceRequest(String method, Uri.Builder uri) {
        super(method, uri);
    }

    public static UserServiceRequest create() {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("ex.box.weltalinapis.jp");
        uri.path("/v1/user/service");

        UserServiceRequest request = new UserServiceRequest("POST", uri);
        request.setContentLength("0");
        return request;
    }

    private void setContentLength(String length) {
        addHeader("Content-Length", length);
    }
}
