package jp.co.weltalin.android.ybackup.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import jp.co.weltalin.android.common.util.io.IoUtils;
import jp.co.weltalin.android.common.util.stream.StreamUtils;

public class FileTextReader {
    private static final String TAG = FileTextReader.class.getSimpleName();

    /**
     * Reads the whole file as one string through StreamUtils.readString. Returns null when the
     * file is missing or cannot be opened. Only FileNotFoundException is caught, so any other
     * failure here is unchecked and propagates once the stream has been closed.
     */
    public static final String readFile(File path) {
        BufferedInputStream bis = null;
        try {
            String text = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(path));
                text = StreamUtils.readString(bis);
            } catch (FileNotFoundException ex) {
                Log.d(TAG, "error", ex);
            }

            return text;
        } finally {
            // Runs on every path, including when readString throws. bis is still null here when
            // opening the file failed.
            IoUtils.closeQuietly(bis);
        }
    }
}
