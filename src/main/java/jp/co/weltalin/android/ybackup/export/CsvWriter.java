/*
 * Writes a tab-separated text file. The constructor creates or overwrites the file and writes the
 * header line. Each writeRow call adds one line, and close flushes and releases the file.
 */
package jp.co.weltalin.android.ybackup.export;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CsvWriter implements Closeable {
    private BufferedWriter writer;

    public CsvWriter(File path, String[] header) throws IOException {
        this.writer = new BufferedWriter(new FileWriter(path));
        writer.write(TextUtils.join("\t", header));
        writer.newLine();
    }

    public void writeRow(String[] values) throws IOException {
        writer.write(TextUtils.join("\t", values));
        writer.newLine();
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }
}
