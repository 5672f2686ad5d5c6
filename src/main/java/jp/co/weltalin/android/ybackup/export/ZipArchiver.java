package jp.co.weltalin.android.ybackup.export;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.weltalin.android.common.util.io.IoUtils;

public class ZipArchiver {
    /**
     * Returns false only when the archive itself cannot be opened. A null or empty list throws
     * IllegalArgumentException instead.
     */
    public static boolean zipFiles(File zipFile, List<File> files) {
        if (files == null || files.isEmpty()) {
            throw new IllegalArgumentException("file list must not be empty");
        }

        ZipOutputStream out = null;
        BufferedInputStream in = null;
        try {
            byte[] buf = new byte[8192];
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            for (File file : files) {
                in = null;
                try {
                    in = new BufferedInputStream(new FileInputStream(file));
                    // Entries are named by file name alone, so a second file with the same name
                    // raises a duplicate-entry ZipException and is skipped.
                    out.putNextEntry(new ZipEntry(file.getName()));
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.closeEntry();
                } catch (FileNotFoundException e) {
                    // an unreadable file is skipped
                } catch (IOException e) {
                    // a file that fails to be written is skipped
                } finally {
                    // in is reset to null at the top of each pass, so a failed open does not close
                    // the previous file's stream again.
                    IoUtils.closeQuietly(in);
                }
            }
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }

        return true;
    }
}
