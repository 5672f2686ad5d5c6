package jp.co.weltalin.android.box;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import jp.co.weltalin.android.box.request.ApiRequest;
import jp.co.weltalin.android.box.response.BaseResponse;
import jp.co.weltalin.android.box.response.TextResponse;
import jp.co.weltalin.android.common.util.io.IoUtils;

/**
 * Sends an {@link ApiRequest} over HTTPS with the access token as a bearer credential and reads
 * the answer as a {@link TextResponse}. A refused token (401) is replaced through the
 * {@link TokenProvider} up to the number of times given to {@link #setTokenProvider}; a failed
 * connection is tried again up to the retry count given to {@link #execute(ApiRequest, Object, int)}.
 */
public class BoxClient {
    private static final int CONNECT_TIMEOUT = 30000;
    private static final int READ_TIMEOUT = 60000;

    private String accessToken;
    private TokenProvider tokenProvider;
    private int tokenRetries;

    public BoxClient(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTokenProvider(TokenProvider tokenProvider, int retries) {
        this.tokenProvider = tokenProvider;
        this.tokenRetries = retries;
    }

    public BaseResponse execute(ApiRequest request) throws BoxException {
        return execute(request, null, 0);
    }

    /**
     * @param listener unused, kept for the callers' form
     * @param retries how many more times a failed connection is tried
     */
    public BaseResponse execute(ApiRequest request, Object listener, int retries) throws BoxException {
        int tokensLeft = tokenRetries;
        int triesLeft = retries;
        while (true) {
            TextResponse response;
            try {
                response = send(request);
            } catch (IOException e) {
                if (triesLeft-- > 0) {
                    continue;
                }
                throw new BoxException(BoxException.NETWORK, request.getUrl(), e);
            }
            if (response.getStatusCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                return response;
            }
            if (tokenProvider == null || tokensLeft-- <= 0) {
                throw new BoxException(BoxException.TOKEN_EXPIRED, request.getUrl(), null);
            }
            String token = tokenProvider.getAccessToken();
            if (token == null) {
                throw new BoxException(BoxException.AUTH_FAILED, request.getUrl(), null);
            }
            accessToken = token;
        }
    }

    private TextResponse send(ApiRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(request.getMethod());
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            for (Object o : request.getHeaders().entrySet()) {
                Map.Entry<String, String> header = (Map.Entry<String, String>) o;
                if (!"Content-Length".equals(header.getKey())) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    IoUtils.closeQuietly(out);
                }
            } else if (request.getFile() != null) {
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(request.getFile().length());
                InputStream in = new BufferedInputStream(new FileInputStream(request.getFile()));
                OutputStream out = null;
                try {
                    out = connection.getOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    IoUtils.closeQuietly(in);
                    IoUtils.closeQuietly(out);
                }
            } else if (!"GET".equals(request.getMethod())) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(0);
                connection.getOutputStream().close();
            }
            // the body is read to its end and closed, so the connection can serve the next request
            return TextResponse.read(connection);
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }
    }
}
