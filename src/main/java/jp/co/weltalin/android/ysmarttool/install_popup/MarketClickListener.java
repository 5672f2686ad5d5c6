/*
 * Records a tap on the security-app guide button and opens that app's store details page through a
 * market: URI that carries a referrer parameter.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MarketClickListener implements View.OnClickListener {

    final YStInstallPopupActivity activity;

    MarketClickListener(YStInstallPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //セキュリティアプリのアプリ詳細ページへのアクセス回数
        activity.popupSettings.logConfirmSecurity();

        // This listener is attached only when the security app is not installed, so the store page
        // is the route to it.
        Uri uri = Uri.parse("market://details?id=jp.co.weltalin.android.ysecurity&referrer=ysmarttool_install_dialog");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(it);
        } catch (ActivityNotFoundException e) {
            // no app can handle the market scheme on this device
        }
    }
}
