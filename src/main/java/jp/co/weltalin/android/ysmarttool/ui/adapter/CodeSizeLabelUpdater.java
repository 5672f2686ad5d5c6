/*
 * A size text updater whose prefix is the app code size label, read through the adapter's context
 * on every callback.
 */
package jp.co.weltalin.android.ysmarttool.ui.adapter;

import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;

class CodeSizeLabelUpdater extends SizeTextUpdater {

    /**
     * Refers to the same adapter as the inherited field.
     */
    final AppListAdapter adapter2;

    CodeSizeLabelUpdater(AppListAdapter adapter, TextView textView) {
        super(adapter, textView);
        adapter2=adapter;
    }

    @Override
    String getLabelPrefix() {
        return adapter2.context.getString(R.string.opt_storage_app_code_size_label);
    }
}
