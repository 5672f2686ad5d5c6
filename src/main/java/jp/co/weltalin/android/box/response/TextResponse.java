/*
 * Reads a whole response body as UTF-8 text, taking the normal or error stream according to the
 * status, and stores the text with the status and media type.
 */
package jp.co.weltalin.android.box.response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import jp.co.weltalin.android.common.util.io.IoUtils;

public final class TextResponse extends BaseResponse {
    private TextResponse(int statusCode, String contentType, String body) {
        super(statusCode, contentType, body);
    }

    public static TextResponse read(HttpURLConnection connection) throws IOException {
        BufferedReader reader = null;
        // Starts as an empty string, so a null error stream gives an empty body instead of null.
        String body = "";
        try {
            InputStream in = getResponseStream(connection);
            if (in != null) {
                reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                body = readBody(reader);
            }
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return new TextResponse(connection.getResponseCode(), connection.getContentType(), body);
    }

    public String getBody() {
        return (String) body;
    }
}
