/*
 * Base for the API request classes. A subclass factory builds the URI, picks the HTTP method and
 * adds headers, query parameters and either a string body or a file. Callers then read the method,
 * headers, final URL, body and file to send the request. Query parameters are kept apart from the
 * base URI and are merged only when getUrl runs.
 */
package jp.co.weltalin.android.box.request;

import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class ApiRequest {
    private String method;
    private Uri uri;
    private HashMap headers;
    private HashMap queryParams;
    private byte[] body;
    private File file;

    protected ApiRequest(String method, Uri.Builder uri) {
        init(method, uri.build());
    }

    private void init(String method, Uri uri) {
        this.uri = uri;
        this.method = method;
        headers = new HashMap<String, String>();
        queryParams = new HashMap<String, String>();
    }

    public String getMethod() {
        return method;
    }

    public final HashMap getHeaders() {
        return headers;
    }

    protected final void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Rebuilds the URL from the scheme, authority and path only, so any query on the base URI is
     * replaced by the stored parameters. HashMap iteration order is not fixed, so parameter order
     * can vary.
     */
    public final String getUrl() {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme(this.uri.getScheme());
        uri.encodedAuthority(this.uri.getEncodedAuthority());
        uri.encodedPath(this.uri.getEncodedPath());

        Set<Map.Entry<String, String>> set = queryParams.entrySet();
        for (Map.Entry<String, String> entry : set) {
            uri.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return uri.build().toString();
    }

    /**
     * A repeated name replaces the earlier value, so each parameter appears once in the URL.
     */
    protected final void addQueryParam(String name, String value) {
        queryParams.put(name, value);
    }

    protected final void addIntQueryParam(String name, int value) {
        queryParams.put(name, String.valueOf(value));
    }

    public final byte[] getBody() {
        return body;
    }

    protected final void setBody(String body) {
        this.body = body.getBytes();
    }

    public final File getFile() {
        return file;
    }

    protected final void setFile(File file) {
        this.file = file;
    }

    public final void setOutput(String method) {
        addQueryParam("output", method);
    }
}
