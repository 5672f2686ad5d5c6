package jp.co.weltalin.android.box.request;

import android.net.Uri;

public class FileSearchRequest extends ApiRequest {
    private FileSearchRequest(String method, Uri.Builder uri) {
        super(method, uri);
    }

    /**
     * The query becomes a single path segment, so a '/' inside the query is encoded and does not
     * add extra path segments.
     */
    public static FileSearchRequest create(String sid, String query) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("ex.box.weltalinapis.jp");
        uri.path(String.format("/v1/file/search/%s", sid));
        uri.appendPath(query);
        return new FileSearchRequest("GET", uri);
    }

    /**
     * Int values are sent as decimal strings, for example 20 becomes "20".
     */
    public void setFileType(int fileType) {
        addIntQueryParam("file_type", fileType);
    }

    public void setResults(int results) {
        addIntQueryParam("results", results);
    }

    public void setStart(int start) {
        addIntQueryParam("start", start);
    }
}
