/*
 * Ends the authorization flow as a failure with a null error code when the network-error back link
 * is tapped.
 */
package jp.co.weltalin.yconnect.sso.webview;

import android.view.View;

class BackLinkClickListener implements View.OnClickListener {
    final AuthorizationWebController controller;

    BackLinkClickListener(AuthorizationWebController controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        controller.handleError(null);
    }
}
