/*
 * Runnable that records a "browser_introduce_dialog/no" touch event through the tracker of the
 * BrowserIntroDialog it was built with.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

class BrowserIntroNoTask implements Runnable {

    final BrowserIntroDialog dialog;

    BrowserIntroNoTask(BrowserIntroDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {

        this.dialog.tracker.touch("browser_introduce_dialog/no");
    }

}
