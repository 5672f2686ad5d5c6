package jp.co.weltalin.android.ybackup.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import jp.co.weltalin.android.common.util.io.IoUtils;
import jp.co.weltalin.android.common.digest.Md5Utils;

public class FileTextReader {
    private static final String TAG = FileTextReader.class.getSimpleName();

    /**
     * Returns the hex MD5 of the file's contents through Md5Utils.computeMd5, or null when the
     * file is missing or cannot be opened. Only FileNotFoundException is caught, so any other
     * failure here is unchecked and propagates once the stream has been closed.
     */
    public static final String readFile(File path) {
        BufferedInputStream bis = null;
        try {
            String text = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(path));
                text = Md5Utils.computeMd5(bis);
            } catch (FileNotFoundException ex) {
                Log.d(TAG, "error", ex);
            }

            return text;
        } finally {
            // Runs on every path, including when computeMd5 throws. bis is still null here when
            // opening the file failed.
            IoUtils.closeQuietly(bis);
        }
    }
}
