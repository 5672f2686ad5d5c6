package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

import java.io.File;

import jp.co.weltalin.android.ybackup.export.db.TransferRecord;

/**
 * メディアファイルの走査結果を受け取るListener
 */
public interface ScanListener {
    /**
     * ファイルがバックアップ対象と判断された場合のイベントリスナー
     * @param record null=DB未登録、あるいは状態が12・22以外のDB登録済レコード
     */
    void onFileIncluded(File file, TransferRecord record);

    /**
     * ファイルがバックアップ対象外と判断された場合のイベントリスナー
     * @param record 状態が12または22のレコード
     */
    void onFileExcluded(File file, TransferRecord record);
}
