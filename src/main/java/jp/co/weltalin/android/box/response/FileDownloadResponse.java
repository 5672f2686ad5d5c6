/*
 * Performs a download from an open connection. On a 2xx status it copies the response body into
 * the destination file; otherwise it reads the error body as UTF-8 text. The result keeps the
 * status, the media type and the destination file, and stores the error text in responseText. The
 * finally block closes all streams whether or not copying fails.
 */
package jp.co.weltalin.android.box.response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import jp.co.weltalin.android.common.util.io.IoUtils;

public final class FileDownloadResponse extends BaseResponse {
    private String responseText;

    private FileDownloadResponse(int statusCode, String contentType, File body, String responseText) {
        super(statusCode, contentType, body);
        this.responseText = responseText;
    }

    public static FileDownloadResponse download(HttpURLConnection connection, File destination)
            throws IOException {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        BufferedReader reader = null;
        String responseText = null;

        int statusCode = connection.getResponseCode();
        try {
            if (isSuccessStatus(statusCode)) {
                is = new BufferedInputStream(connection.getInputStream());
                os = new BufferedOutputStream(new FileOutputStream(destination));
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at end of stream, and a zero-length read just writes nothing and
                // loops again.
                while ((len = is.read(buffer, 0, buffer.length)) > -1) {
                    os.write(buffer, 0, len);
                }
                os.flush();
            } else {
                // On a failing status the destination file is never opened, so this method neither
                // creates nor truncates it.
                InputStream errorStream = connection.getErrorStream();
                if (errorStream != null) {
                    reader = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"));
                    responseText = readBody(reader);
                }
            }

        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(reader);
        }

        return new FileDownloadResponse(statusCode, connection.getContentType(), destination, responseText);
    }
}
