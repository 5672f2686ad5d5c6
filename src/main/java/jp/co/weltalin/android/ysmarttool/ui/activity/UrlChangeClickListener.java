/*
 * Dialog button listener that saves the EditText's text as the browser settings' home page URL.
 * The result of setHomePageUrl picks the branch: on true the shown URL is refreshed, a toast
 * confirms, a touch event ending in the browser kind is sent and the dialog closes; on false only
 * a not-a-URL toast appears and the dialog stays open.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.browsershortcut.BrowserShortcutPrefs;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class UrlChangeClickListener implements DialogInterface.OnClickListener {
    final YStBrowserOptimizationDetailSettingActivity activity;

    final EditText urlText;

    UrlChangeClickListener(final YStBrowserOptimizationDetailSettingActivity activity, final EditText urlText) {
        this.activity = activity;
        this.urlText = urlText;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        BrowserShortcutPrefs settings = activity.getSettings();
        if (settings.setHomePageUrl(urlText.getText().toString())) {
            activity.showHomePageUrl();
            Toast.makeText(activity, "変更しました", Toast.LENGTH_SHORT).show();
            new TouchSender(activity).touch("setting/optimization_browser/home_page_url/" + settings.getBrowserKind());
            dialog.dismiss();
        } else {
            Toast.makeText(activity, "URLではありません", Toast.LENGTH_SHORT).show();
        }
    }
}
