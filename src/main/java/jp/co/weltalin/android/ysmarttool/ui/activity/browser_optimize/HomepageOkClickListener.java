/*
 * Handles the OK tap of the homepage dialog. It saves the checkbox as the use-homepage preference,
 * reports the choice through TouchSender, and dismisses the dialog, which in turn finishes the
 * host activity.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.browser_optimize;

import android.view.View;
import android.widget.CheckBox;

import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserShortcutPrefs;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class HomepageOkClickListener implements View.OnClickListener {
    final HomepageDialogFragment dialog;
    final CheckBox checkBox;

    HomepageOkClickListener(HomepageDialogFragment dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // A tap that arrives after the fragment is detached does nothing, because getActivity
        // would be null.
        if (dialog.isAdded()) {
            boolean flag = checkBox.isChecked();
            BrowserShortcutPrefs.get(dialog.getActivity()).setUseHomePage(flag);
            // Unchecked gives an empty label, so the reported path ends in a bare slash.
            String label = flag ? "yahoo" : "";
            new TouchSender(dialog.getActivity()).touch("shortcut_browser/top_request_dialog_click/" + label);
            dialog.dismiss();
        }
    }
}
