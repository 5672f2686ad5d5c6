/*
 * Writes a size into one TextView as prefix, number and unit string, whichever SizeCallback method
 * is called; subclasses supply the prefix.
 */
package jp.co.weltalin.android.ysmarttool.ui.adapter;

import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.memory.SizeCallback;

abstract class SizeTextUpdater implements SizeCallback {
    private TextView textView;
    final AppListAdapter adapter;

    SizeTextUpdater(AppListAdapter adapter, TextView textView) {
        this.adapter=adapter;
        this.textView = textView;
    }

    @Override
    public void onMegabytes(float value) {
        // Megabytes and kilobytes are cut toward zero, so 12.7 becomes 12.
        textView.setText(getLabelPrefix() + (int) value + adapter.context.getString(R.string.mega_byte));
    }

    @Override
    public void onKilobytes(float value) {
        textView.setText(getLabelPrefix() + (int) value + adapter.context.getString(R.string.kilo_byte));
    }

    @Override
    public void onGigabytes(float value) {
        // Gigabytes keep their fraction, so 1.5 is shown as 1.5.
        textView.setText(getLabelPrefix() + value + adapter.context.getString(R.string.giga_byte));
    }

    abstract String getLabelPrefix();
}
