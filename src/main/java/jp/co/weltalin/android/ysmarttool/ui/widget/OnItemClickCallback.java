/*
 * Callback that receives a clicked view together with its position and id.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.view.View;

/**
 * 項目クリック時のコールバックインターフェース
 */
public interface OnItemClickCallback {

    void onItemClick(View view, int position, long id);
}
