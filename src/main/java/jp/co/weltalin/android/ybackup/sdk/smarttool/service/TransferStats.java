/*
 * Holds the name and the running byte, file, error and backed-up counters of one backup or restore
 * run; every counter starts at zero, with backedUpCount zero by Java's default.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.service;

/**
 * バックアップ・リストア結果を取得するクラスです。
 *
 */
public final class TransferStats {
    private String name;
    long bytesDone;
    long bytesTotal;
    long filesDone;
    long filesTotal;
    long errorCount;
    long backedUpCount;

    /**
     * コンストラクタ
     * @param name String
     */
    public TransferStats(String name) {
        this.name = name;
        bytesDone = 0;
        bytesTotal = 0;
        filesDone = 0;
        filesTotal = 0;
        errorCount = 0;
    }

}
