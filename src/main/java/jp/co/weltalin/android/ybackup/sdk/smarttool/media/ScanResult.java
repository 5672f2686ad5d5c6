/*
 * Totals gathered by MediaFileScanner.scanImages. The fields are package-visible so the scanner
 * can increment them directly, while outside callers can read only the skipped count and size.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

/**
 * 走査結果
 */
public class ScanResult {
    long fileCount;
    long totalSize;
    long skippedCount;
    long skippedSize;

    ScanResult() {
        this.fileCount = 0;
        this.totalSize = 0;
        this.skippedCount = 0;
        this.skippedSize = 0;
    }

    /**
     * バックアップ対象と判断されたファイルの件数
     */
    public long getSkippedCount() {
        return skippedCount;
    }

    /**
     * バックアップ対象と判断されたファイルの合計サイズ
     */
    public long getSkippedSize() {
        return skippedSize;
    }
}
