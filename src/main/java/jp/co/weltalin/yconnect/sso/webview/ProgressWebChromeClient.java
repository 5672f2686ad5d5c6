/*
 * Shows the controller's progress dialog while a page loads and hides it when the WebView reports
 * progress 100. Every value below 100 sends the show request again.
 */
package jp.co.weltalin.yconnect.sso.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final AuthorizationWebController controller;

    ProgressWebChromeClient(AuthorizationWebController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progress == 100) {
            controller.hideProgress();
        } else {
            controller.showProgress();
        }
    }
}
