/*
 * Callback that a parent fragment implements so StorageOptimizeFragment can hand it cache-deletion
 * button clicks.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.view.View;

public interface CacheListener {

    void onCacheClick(View v);
}
