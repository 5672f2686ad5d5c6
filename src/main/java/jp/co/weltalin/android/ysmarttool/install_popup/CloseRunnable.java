/*
 * Finishes the popup activity, reached through the OpenAppClickListener that posted this runnable,
 * once that listener's delay has elapsed.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

class CloseRunnable implements Runnable {
    final OpenAppClickListener parent;

    CloseRunnable(OpenAppClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.finish();
    }
}
