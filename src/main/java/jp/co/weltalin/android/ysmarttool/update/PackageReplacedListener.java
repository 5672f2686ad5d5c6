/*
 * Reacts to update checks for the notification service: a detected update shows its notification,
 * and a skipped one does nothing.
 */
package jp.co.weltalin.android.ysmarttool.update;

import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;

class PackageReplacedListener implements UpdateListener {
    final PackageReplacedNotificationIntentService service;

    PackageReplacedListener(PackageReplacedNotificationIntentService service) {
        this.service = service;
    }

    @Override
    public void onUpdateDetected() {
        QuickToolSettings settings = new QuickToolSettings(service.getApplicationContext());
        // Shows the notification unless quick tool is on and its notification type is 1.
        if (!settings.isQuickToolOn() || settings.getNotificationType() != 1) {
            service.showDebugNotification();
        }
    }

    @Override
    public void onUpdateSkipped() {
        // NOP
    }
}
