/*
 * Callback that a parent fragment implements so StorageOptimizeFragment can hand it backup button
 * clicks.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

public interface BackupListener {

    void onBackupClick(View v);
}
