/*
 * Callback that a parent fragment implements so StorageOptimizeFragment can hand it app-deletion
 * button clicks.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

public interface AppsListener {

    void onAppsClick(View v);
}
