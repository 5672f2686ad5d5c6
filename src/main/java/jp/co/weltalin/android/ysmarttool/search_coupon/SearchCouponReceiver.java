/*
 * Handles both coupon alarms from CouponReminder. With the cancel flag it removes the reminder
 * notification. Otherwise it shows the notification once, within the reminder deadline, and
 * records that it was shown.
 */
package jp.co.weltalin.android.ysmarttool.search_coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Date;

/**
 * 大事な写真をバックアップアラームによって起動されるレシーバー
 */
public class SearchCouponReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Serializable object = intent.getSerializableExtra(CouponReminder.COUPON_IDENTIFIER);
            // Intents without a CouponReminder extra are ignored.
            if ((object != null) && (object instanceof CouponReminder)) {
                CouponReminder reminder = (CouponReminder) object;
                boolean shouldCancel = intent.getBooleanExtra(CouponReminder.CANCEL_NOTIFICATION_IDENTIFIER, false);
                if (shouldCancel) {
                    reminder.cancelNotification(context);
                } else {
                    CouponPrefs prefs = new CouponPrefs(context);
                    CouponPeriod period = new CouponPeriod();
                    // Repeats the scheduling check at delivery time, since the alarm can arrive
                    // after the deadline or after an earlier showing.
                    if (!prefs.isShown() && period.isBeforeReminder(new Date())) {
                        reminder.showReminderNotification(context);
                        CouponPrefs couponPrefs = new CouponPrefs(context);
                        // Marking after showing means later start alarms find isShown true and do
                        // nothing.
                        couponPrefs.markShown();
                    }
                }
            }
        }
    }
}
