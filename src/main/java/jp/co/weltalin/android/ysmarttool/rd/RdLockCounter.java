/*
 * Sends a tracking touch for a name once and remembers it by keeping any string under that name in
 * a private preferences file; removing the key lets the next call send again.
 */
package jp.co.weltalin.android.ysmarttool.rd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * lockされたRDの送信。
 *
 * 送信済みかどうかを記録する。
 * lockを解除する場合には{@link #unlock(String)}を呼ぶ。
 */
public class RdLockCounter {

    private TouchSender sender;
    private SharedPreferences prefs;

    public RdLockCounter(Context context, TouchSender sender) {
        this.sender = sender;
        prefs = context.getSharedPreferences("lock_rd_count", Context.MODE_PRIVATE);
    }

    /**
     * 最初の実行のみRDを送信する。
     *
     * {@link #unlock(String)}を呼ばない限り、次回以降は送信しない。
     */
    public void recordOnce(String rdName) {
        // Only whether the key is present matters; the stored text is never read.
        if (prefs.getString(rdName, null) == null) {
            sender.touch(rdName);
            prefs.edit().putString(rdName, "ここの値は何でも大丈夫").apply();
        }
    }

    /**
     * lockを解除する。
     */
    public void unlock(String rdName) {
        prefs.edit().remove(rdName).apply();
    }

}
