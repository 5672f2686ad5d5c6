/*
 * Counts a launch of the security app's scan and starts that app's main activity by explicit
 * package and class name, passing a referrer extra.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.content.Intent;
import android.view.View;

class OpenSecurityClickListener implements View.OnClickListener {

    final YStInstallPopupActivity activity;

    OpenSecurityClickListener(YStInstallPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //セキュ安全チェック起動回数
        activity.popupSettings.logSendScan();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("jp.co.weltalin.android.ysecurity", "jp.co.weltalin.android.ysecurity.MainActivity");
        intent.putExtra("referrer", "ysmarttool_inst_dlg");
        // This listener is attached only when setup found the package installed, so the explicit
        // component is expected to resolve.
        activity.startActivity(intent);
    }
}
