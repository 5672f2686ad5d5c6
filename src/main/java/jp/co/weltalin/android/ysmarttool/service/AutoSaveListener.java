/*
 * Bridges WeeklyCheck to the notifier: when the week has passed it shows the auto battery save
 * notification, otherwise it does nothing.
 */
package jp.co.weltalin.android.ysmarttool.service;

import jp.co.weltalin.android.ysmarttool.system.WeeklyCheckListener;

class AutoSaveListener implements WeeklyCheckListener {
    final AutoBatterySaveNotifier notifier;

    AutoSaveListener(AutoBatterySaveNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onWeekPassed() {
        notifier.showNotification();
    }

    @Override
    public void onWeekNotPassed() {
        //何もしない
    }
}
