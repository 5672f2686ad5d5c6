/*
 * Holds the status code, media type and body shared by text and download responses. It also
 * provides helpers that choose the response stream and read it as text.
 */
package jp.co.weltalin.android.box.response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class BaseResponse {
    protected final int statusCode;
    protected final String contentType;
    protected final Object body;

    protected BaseResponse(int statusCode, String contentType, Object body) {
        this.statusCode = statusCode;
        this.contentType = stripParameters(contentType);
        this.body = body;
    }

    /**
     * Keeps only the media type, so "application/json; charset=UTF-8" becomes "application/json".
     */
    private static String stripParameters(String value) {
        int index = value.indexOf(";");
        return index == -1 ? value : value.substring(0, index);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Uses the normal stream for 2xx codes and the error stream otherwise. HttpURLConnection can
     * return null for the error stream, so callers must check for it.
     */
    protected static final InputStream getResponseStream(HttpURLConnection connection) throws IOException {
        return isSuccessStatus(connection.getResponseCode()) ? connection.getInputStream() : connection.getErrorStream();
    }

    protected static final boolean isSuccessStatus(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Line breaks are dropped, because readLine strips them and nothing is appended between lines.
     */
    protected static final String readBody(BufferedReader reader) throws IOException {
        StringBuilder buffer = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }
}
