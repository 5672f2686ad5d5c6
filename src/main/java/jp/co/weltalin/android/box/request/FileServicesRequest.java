/*
 * Builds requests to the file-services path: create makes a GET and createPost makes a POST, with
 * the same URI in both cases.
 */
package jp.co.weltalin.android.box.request;

import android.net.Uri;

public class FileServicesRequest extends ApiRequest {
    private FileServicesRequest(String method, Uri.Builder uri) {
        super(method, uri);
    }

    public static FileServicesRequest create() {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("ex.box.weltalinapis.jp");
        uri.path("/v1/file/services");
        return new FileServicesRequest("GET", uri);
    }

    public static FileServicesRequest createPost() {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("ex.box.weltalinapis.jp");
        uri.path("/v1/file/services");

        FileServicesRequest request = new FileServicesRequest("POST", uri);
        // The POST never gets a body through setBody, so a zero Content-Length header is added
        // explicitly to go with it.
        request.setContentLength("0");
        return request;
    }

    private void setContentLength(String length) {
        addHeader("Content-Length", length);
    }
}
