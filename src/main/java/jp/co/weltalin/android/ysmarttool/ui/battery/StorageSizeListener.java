/*
 * Writes a size into the delete dialog's value and unit text views. A MemorySize calls one of the
 * three methods for the unit it picks. Unit strings come from the fragment's activity, so the
 * fragment must already be attached.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.memory.SizeCallback;

/** ストレージ容量表示を行うリスナ */
class StorageSizeListener implements SizeCallback {
    final AppDeleteDialogFragment fragment;

    /** 選択アイテムサイズ表示テキスト */
    private TextView sizeText;

    /** 選択アイテムサイズ単位テキスト */
    private TextView sizeUnitText;

    /**
     * コンストラクタ。
     *
     * @param sizeText     TextView サイズ表示部
     * @param sizeUnitText TextView サイズ単位表示部
     */
    StorageSizeListener(AppDeleteDialogFragment appDeleteDialogFragment,
                        TextView sizeText, TextView sizeUnitText) {
        this.fragment = appDeleteDialogFragment;
        this.sizeText = sizeText;
        this.sizeUnitText = sizeUnitText;
    }

    @Override
    public void onMegabytes(float megabytes) {
        // The cast truncates rather than rounds: 1.9 megabytes shows as 1.
        sizeText.setText(String.valueOf((int) megabytes));
        sizeUnitText.setText(fragment.activity.getString(R.string.mega_byte));
    }

    @Override
    public void onKilobytes(float kilobytes) {
        sizeText.setText(String.valueOf((int) kilobytes));
        sizeUnitText.setText(fragment.activity.getString(R.string.kilo_byte));
    }

    @Override
    public void onGigabytes(float gigabytes) {
        sizeText.setText(String.valueOf((int) gigabytes));
        sizeUnitText.setText(fragment.activity.getString(R.string.giga_byte));
    }
}
