/*
 * Confirm button handler for the browser selection dialog. It scans the shared item list for the
 * view tagged as selected and reads the browser stored on that view. It saves that browser to the
 * shortcut preferences, passes it to the setting activity when that is the host, and dismisses the
 * dialog.
 */
package jp.co.weltalin.android.ysmarttool.browsershortcut;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.system.AppPackage;
import jp.co.weltalin.android.ysmarttool.ui.activity.OptimizationBrowserShortcutSettingActivity;

class BrowserSelectConfirmListener implements View.OnClickListener {

    final BrowserSelectDialog dialog;
    final ArrayList views;

    BrowserSelectConfirmListener(BrowserSelectDialog dialog, ArrayList views) {
        this.dialog = dialog;
        this.views = views;
    }

    @Override
    public void onClick(View v) {
        // Once the fragment is detached, getActivity() can no longer supply the context used
        // below, so the click is ignored.
        if (!dialog.isAdded()) {
            return;
        }
        Activity activity = dialog.getActivity();

        AppPackage selectedBrowser = null;
        View selectOkView = null;

        for (View item : (ArrayList<View>) views) {
            Object cancel = item.getTag(R.string.cancel);
            if (cancel == null || !(Boolean) cancel) {
                continue;
            }
            selectedBrowser = (AppPackage) item.getTag(R.string.yes);
            selectOkView = item;
        }

        // Nothing is tagged as selected, so a toast is shown and the dialog stays open.
        if (selectedBrowser == null) {
            Toast.makeText(activity, "ブラウザを選択してください", Toast.LENGTH_LONG).show();
            return;
        }
        BrowserShortcutPrefs.get(activity).saveBrowser(selectedBrowser);
        if (dialog.getActivity() instanceof OptimizationBrowserShortcutSettingActivity) {
            ((OptimizationBrowserShortcutSettingActivity) dialog.getActivity()).setBrowser(selectedBrowser, selectOkView);
        }
        dialog.dismiss();
    }

}
