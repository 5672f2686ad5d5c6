/*
 * Runnable whose run takes no action; the layout passed in is only kept in a field.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

class NewMarkLayoutRunnable implements Runnable {
    final NewMarkSettingItemLayout layout;

    NewMarkLayoutRunnable(final NewMarkSettingItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // 何もしない
    }
}
