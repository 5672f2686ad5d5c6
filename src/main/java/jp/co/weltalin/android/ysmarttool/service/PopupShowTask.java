/*
 * Runnable posted with the show delay so showPopup runs later; the private constructor leaves
 * create as the only way to obtain one.
 */
package jp.co.weltalin.android.ysmarttool.service;

final class PopupShowTask implements Runnable {
    private final YStPopupNotificationService popupService;

    private PopupShowTask(YStPopupNotificationService service) {
        this.popupService = service;
    }

    public static Runnable create(YStPopupNotificationService service) {
        return new PopupShowTask(service);
    }

    @Override
    public void run() {
        popupService.showPopup();
    }
}
