/*
 * Performs one blocking HTTP request per call with HttpURLConnection and keeps the outcome in
 * fields that the getters read afterwards. requestGet appends form-encoded parameters to the URL,
 * while requestPost writes them as the body. Both go through request, which records headers, body
 * and a status code. A status of 0 means an exception occurred, and -1 means a 401 without a
 * WWW-Authenticate header.
 */
package jp.co.weltalin.yconnect.http;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.TreeMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.StringUtils;

/**
 * HTTP通信を行う. 結果はステータス、ヘッダ、ボディで取り出す.
 */
public class HttpClient {

    private static final String TAG = HttpClient.class.getSimpleName();

    /**
     * -1: 認証チャレンジが無い401、0: 通信できなかった.
     */
    private int statusCode;
    /**
     * Keys compare case-insensitively, so "set-cookie" and "Set-Cookie" find the same entry; the
     * raw map holds String keys and values.
     */
    private Map responseHeaders = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    /**
     * Stays "" when the response has no readable stream or the request fails before the body is
     * read.
     */
    private String responseBody = "";

    public void requestPost(String url, ParamMap params, HeaderMap headers) {
        request("POST", url, params, headers);
    }

    public void requestGet(String url, ParamMap params, HeaderMap headers) {
        // A null or empty map adds no "?". One entry a mapped to "x y" gives url?a=x+y. Passing
        // null params to request means no body is written.
        request("GET", url + (params == null || params.isEmpty() ? "" : "?" + encode(params)), null, headers);
    }

    private void request(String method, String url, ParamMap params, HeaderMap headers) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // Connecting and reading each time out after 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Redirects are not followed, so a 3xx status and its Location header reach the caller
            // unchanged.
            conn.setInstanceFollowRedirects(false);
            if (headers != null) {
                for (Iterator it = headers.keySet().iterator(); it.hasNext(); ) {
                    String key = (String) it.next();
                    conn.setRequestProperty(key, (String) headers.get(key));
                }
            }
            // Any non-null params, even an empty map, make this a request with a body; requestGet
            // passes null here.
            if (params != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(encode(params).getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // The status line comes back under a null key and is skipped.
                if (e.getKey() != null) {
                    List<String> values = e.getValue();
                    // A single value is stored as is. Repeated headers, such as several Set-Cookie
                    // lines, are stored as the list's text, for example "[a=1; Path=/, b=2]",
                    // which SLoginTask splits apart again.
                    responseHeaders.put(e.getKey(), values.size() == 1 ? values.get(0) : values.toString());
                }
            }
            // Status 400 and above reads the error stream, which can be null, in which case the
            // body becomes "".
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            responseBody = in == null ? "" : StringUtils.readStream(in);
            // The status is set only after headers and body have been read, so a failure while
            // reading leaves 0 from the catch. A 401 with a challenge header stays 401.
            statusCode = code == 401 && conn.getHeaderField("WWW-Authenticate") == null ? -1 : code;
        } catch (Exception e) {
            Logger.error(TAG, "request failed: " + e);
            // Callers such as SLoginTask treat any status of 0 or below as no usable response.
            statusCode = 0;
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including failures.
                conn.disconnect();
            }
        }
    }

    static String encode(ParamMap params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Iterator it = params.keySet().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Values pass through String.valueOf, so a null value is sent as the text "null";
                // keys and values are both form-encoded in UTF-8.
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map getResponseHeaders() {
        return responseHeaders;
    }

    public String getResponseBody() {
        return responseBody;
    }

    /**
     * WWW-Authenticateヘッダ(Bearerのエラー).
     */
    public String getAuthenticateHeader() {
        // The lookup is case-insensitive through the TreeMap; it returns null when the response
        // had no such header.
        return (String) responseHeaders.get("WWW-Authenticate");
    }
}
