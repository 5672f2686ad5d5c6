/*
 * Confirm button handler for the single-browser shortcut dialog. While the fragment is attached,
 * it saves the dialog's browser to the shortcut preferences. It hands that browser and the label
 * view to the setting activity when that is the host, then dismisses the dialog.
 */
package jp.co.weltalin.android.ysmarttool.browsershortcut;

import android.view.View;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.ui.activity.OptimizationBrowserShortcutSettingActivity;

class BrowserShortcutConfirmListener implements View.OnClickListener {

    final BrowserShortcutDialog dialog;
    final TextView label;

    BrowserShortcutConfirmListener(BrowserShortcutDialog dialog, TextView label) {
        this.dialog = dialog;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isAdded()) {
            BrowserShortcutPrefs.get(dialog.getActivity()).saveBrowser(dialog.browser);
            if (dialog.getActivity() instanceof OptimizationBrowserShortcutSettingActivity) {
                ((OptimizationBrowserShortcutSettingActivity) dialog.getActivity()).setBrowser(dialog.browser, label);
            }
            dialog.dismiss();
        }
    }

}
