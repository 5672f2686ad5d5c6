/*
 * Builds a GET request that lists the entries under one object, addressed by sid and uniqId in the
 * path. Optional query flags control including all entries, sorting and filtering by file type.
 */
package jp.co.weltalin.android.box.request;

import android.net.Uri;

public class FileListRequest extends ApiRequest {

    private FileListRequest(String method, Uri.Builder uri) {
        super(method, uri);
    }

    public static FileListRequest create(String sid, String uniqId) {
        Uri.Builder uri = new Uri.Builder();
        uri.scheme("https");
        uri.authority("ex.box.weltalinapis.jp");
        uri.path(String.format("/v1/filelist/%s/%s", sid, uniqId));
        return new FileListRequest("GET", uri);
    }

    public void setIncludeAll(boolean includeAll) {
        addQueryParam("all", includeAll ? "1" : "0");
    }

    /**
     * The sort value is a sign followed by the field name, so descending by "name" gives "-name".
     */
    public void setSort(boolean descending, String orderBy) {
        addQueryParam("sort", (descending ? "-" : "+") + orderBy);
    }

    public void setFileType(String fileType) {
        addQueryParam("filetype", fileType);
    }

}
