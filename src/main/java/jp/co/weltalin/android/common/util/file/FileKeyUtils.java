/*
 * Strips only the last extension: "a.b.tsv" gives "a.b", while ".hidden" (dot at index 0) and
 * names without a dot come back unchanged.
 */
package jp.co.weltalin.android.common.util.file;

/**
 * ファイル名から拡張子を除いたキーを作ります。例: "photo.tsv" は "photo"。
 */
public final class FileKeyUtils {

    public static String toKey(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
