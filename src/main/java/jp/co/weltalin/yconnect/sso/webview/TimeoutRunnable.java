/*
 * When run, fails the LoginWebViewClient flow with a null error code unless an outcome already set
 * completed. It sets completed itself first.
 */
package jp.co.weltalin.yconnect.sso.webview;

import jp.co.weltalin.yconnect.core.util.Logger;

class TimeoutRunnable implements Runnable {
    final LoginWebViewClient owner;

    TimeoutRunnable(LoginWebViewClient owner) {
        this.owner = owner;
    }

    public void run() {
        if (!owner.completed) {
            owner.completed = true;
            Logger.error(LoginWebViewClient.TAG, "An unexpected error or timeout eror has occurred.");
            owner.handleError(null);
        }
    }
}
