/*
 * Runs on its own thread: it waits one second, loads the kill-ignore list, and asks the
 * controller's process optimizer to clean up processes while excluding the listed packages,
 * reporting through a logging callback.
 */
package jp.co.weltalin.android.ysmarttool.service.batterysave;

import jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList;

class KillProcessTask implements Runnable {
    final NotificationBatterySaveMode controller;

    KillProcessTask(NotificationBatterySaveMode controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Short delay before optimizing processes
        try {
            // An interrupt only prints the stack trace; optimization still goes ahead afterwards.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        KillIgnoreList list = KillIgnoreList.load(controller.context);
        controller.processManager.optimize(list.getPackages(), new KillProcessCallback(this));
    }
}
