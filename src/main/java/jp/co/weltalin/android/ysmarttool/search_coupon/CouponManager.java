/*
 * Entry point for the coupon reminder. scheduleCouponIfNeeded arms the reminder alarms only while
 * the reminder has not been shown and the reminder deadline has not passed. handleCouponIntent
 * opens the backup screen when an intent carries a CouponReminder extra.
 */
package jp.co.weltalin.android.ysmarttool.search_coupon;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Date;

/**
 * クーポンのアラーム & 通知を管理する
 */
public class CouponManager {

    public void scheduleCouponIfNeeded(Context context) {
        CouponPrefs prefs = new CouponPrefs(context);
        CouponPeriod period = new CouponPeriod();
        if (!prefs.isShown() && period.isBeforeReminder(new Date())) {
            new CouponReminder().scheduleReminders(context, period);
        }
    }

    public void handleCouponIntent(Context context, Intent intent) {
        if (intent != null) {
            Serializable object = intent.getSerializableExtra(CouponReminder.COUPON_IDENTIFIER);
            if ((object != null) && (object instanceof CouponReminder)) {
                CouponReminder reminder = (CouponReminder) object;
                reminder.openBackupScreen(context);
            }
        }
    }
}
