/*
 * GZIP stream that compresses at a deflater level chosen by the caller.
 */
package jp.co.weltalin.android.sensanalytics;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * デフォルトのGZIPOutputStreamに圧縮レベルを設定するクラス.
 *
 */
class LevelGzipOutputStream extends GZIPOutputStream {
    final int level;
    final LogSender owner;

    LevelGzipOutputStream(LogSender owner, OutputStream out, int level) throws IOException {
        super(out);
        this.owner = owner;
        this.level = level;
        // The level is applied before any data is written, so the whole body uses it.
        this.def.setLevel(level);
    }
}
