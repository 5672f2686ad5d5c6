/*
 * Builds the backup status notification on the shared builder from BaseNotification: a start
 * state, repeated progress updates, and end states for cancel, failure, network problems, login
 * error and completion. Each method sets fields on the same builder and calls show(). Fields that
 * one state sets and a later state does not reset carry over into the next notification, such as
 * the sub text from showProgress or an attached big text style. Progress updates feed a
 * RemainingTimeEstimator and keep the last computed percentage between calls.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.io.File;

import jp.co.weltalin.android.ybackup.estimate.Decimals;
import jp.co.weltalin.android.ybackup.estimate.RemainingTimeEstimator;
import jp.co.weltalin.android.ybackup.sdk.smarttool.DrawableIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.StringIds;

public class BackupNotification extends BaseNotification {
    private RemainingTimeEstimator estimator;
    private String counterSuffix;
    /**
     * Last whole percentage shown; indexing updates or a zero index size reuse it, so the bar
     * keeps its previous position instead of dropping to 0.
     */
    private int lastPercent;

    public BackupNotification(Context context, Intent serviceIntent, Bundle backupOptions) {
        super(context, serviceIntent, backupOptions);
        this.estimator = new RemainingTimeEstimator();
        this.counterSuffix = context.getString(StringIds.counter_suffix_default);
        this.lastPercent = 0;
    }

    public void showStarted() {
        this.builder.setOngoing(true);
        this.builder.setSmallIcon(DrawableIds.ic_notification_backup);
        this.builder.setContentTitle((CharSequence) this.context.getString(StringIds.title_backup_on_going));
        // Max 100 with indeterminate set shows a moving bar until real progress arrives.
        this.builder.setProgress(100, 0, true);
        this.builder.setContentText(this.context.getString(StringIds.message_start_backup));
        this.builder.setLargeIcon(this.normalIcon);
        show();
    }

    public void showProgress(long indexCounter, long uploadCounter, long indexSize, long uploadSize,
                             boolean isIndexing, File currentFile) {
        String remainingTimeTitle;
        this.builder.setOngoing(true);
        this.builder.setSmallIcon(DrawableIds.ic_notification_backup);
        this.builder.setContentTitle((CharSequence) this.context.getString(StringIds.title_backup_on_going));
        // While indexing, only the computing label is shown; the estimator, sub text and
        // percentage are left untouched.
        if (isIndexing) {
            remainingTimeTitle = this.context.getString(StringIds.computing);
        } else {
            // The first non-indexing call records the sizes and time as the baseline and shows the
            // computing label. Each later call estimates the remaining time from the current
            // upload size and clock.
            if (this.estimator.isInitialized()) {
                long remainingTime = this.estimator.estimateRemaining(uploadSize, System.currentTimeMillis());
                remainingTimeTitle = RemainingTimeEstimator.formatRemainingTime(this.context, remainingTime);
            } else {
                this.estimator.setBaseline(indexSize, uploadSize, System.currentTimeMillis());
                remainingTimeTitle = this.context.getString(StringIds.computing);
            }
            // The format receives the upload count, the index count and the counter suffix, in
            // that argument order.
            String progressInfoText = this.context.getString(StringIds.progress_info_format, new Object[]{Long.valueOf(uploadCounter), Long.valueOf(indexCounter), this.counterSuffix});
            this.builder.setSubText(progressInfoText);
            // Checking indexSize avoids dividing by zero. The float ratio is scaled to percent,
            // passed to Decimals.roundDown with 0 places and cast to int; for example 150 of 400
            // gives 37.5 before rounding.
            if (indexSize != 0) {
                this.lastPercent = (int) Decimals.roundDown((uploadSize / ((float) indexSize)) * 100.0f, 0);
            }
        }
        // During indexing the bar is indeterminate, and lastPercent is only kept for the next
        // determinate update.
        this.builder.setProgress(100, this.lastPercent, isIndexing);
        this.builder.setContentText(this.context.getString(StringIds.message_remaining_time_format, new Object[]{remainingTimeTitle}));
        this.builder.setLargeIcon(this.normalIcon);
        show();
    }

    public void showCanceled() {
        // End states clear ongoing so the user can swipe the notification away, set auto-cancel so
        // a tap dismisses it, and remove the bar with setProgress(0, 0, false).
        this.builder.setOngoing(false);
        this.builder.setSmallIcon(DrawableIds.ic_notification_backup_01);
        this.builder.setAutoCancel(true);
        this.builder.setContentTitle((CharSequence) this.context.getString(StringIds.title_backup_canceled));
        this.builder.setContentText((CharSequence) this.context.getString(StringIds.message_cancel));
        this.builder.setProgress(0, 0, false);
        this.builder.setLargeIcon(this.normalIcon);
        show();
    }

    public void showFailed() {
        // Same end-state layout as showCanceled, differing only in title and message.
        this.builder.setOngoing(false);
        this.builder.setSmallIcon(DrawableIds.ic_notification_backup_01);
        this.builder.setAutoCancel(true);
        this.builder.setContentTitle((CharSequence) this.context.getString(StringIds.title_backup_failure));
        this.builder.setContentText((CharSequence) this.context.getString(StringIds.message_failure));
        this.builder.setProgress(0, 0, false);
        this.builder.setLargeIcon(this.normalIcon);
        show();
    }

    public void showNetworkUnavailable() {
        this.builder.setOngoing(false);
        this.builder.setSmallIcon(DrawableIds.ic_notification_backup_01);
        this.builder.setAutoCancel(true);
        this.builder.setContentTitle((CharSequence) this.context.getString(StringIds.title_network_unavailable));
        this.builder.setContentText(this.context.getString(StringIds.message_network_unavailable));
        this.builder.setProgress(0, 0, false);
        this.builder.setLargeIcon(this.normalIcon);
        // Constructing the BigTextStyle with the builder attaches it, so the expanded view shows
        // the full network message. It stays attached for later states too.
        NotificationCompat.BigTextStyle extender = new NotificationCompat.BigTextStyle(this.builder);
        extender.setBigContentTitle(this.context.getString(StringIds.message_network_unavailable));
        extender.bigText(this.context.getString(StringIds.message_network_unavailable));
        this.builder.setPriority(Integer.MAX_VALUE);
        show();
    }

    public void showNetworkNotWifi() {
        this.builder.setOngoing(false);
        this.builder.setSmallIcon(DrawableIds.ic_notification_backup_01);
        this.builder.setAutoCancel(true);
        this.builder.setContentTitle((CharSequence) this.context.getString(StringIds.title_network_not_wifi));
        this.builder.setContentText(this.context.getString(StringIds.message_network_not_wifi));
        this.builder.setProgress(0, 0, false);
        this.builder.setLargeIcon(this.normalIcon);
        // Same expanded-text layout as showNetworkUnavailable, using the not-Wi-Fi strings.
        NotificationCompat.BigTextStyle extender = new NotificationCompat.BigTextStyle(this.builder);
        extender.setBigContentTitle(this.context.getString(StringIds.message_network_not_wifi));
        extender.bigText(this.context.getString(StringIds.message_network_not_wifi));
        this.builder.setPriority(Integer.MAX_VALUE);
        show();
    }

    public void showLoginError() {
        // Login error uses the end-state layout without an expanded style.
        this.builder.setOngoing(false);
        this.builder.setSmallIcon(DrawableIds.ic_notification_backup_01);
        this.builder.setAutoCancel(true);
        this.builder.setContentTitle((CharSequence) this.context.getString(StringIds.title_login_error));
        this.builder.setContentText(this.context.getString(StringIds.message_login_error));
        this.builder.setProgress(0, 0, false);
        this.builder.setLargeIcon(this.normalIcon);
        show();
    }

    public void showCompleted(Bundle result) {
        boolean valid = false;
        CharSequence image = null;
        this.builder.setOngoing(false);
        this.builder.setSmallIcon(DrawableIds.ic_notification_backup_01);
        this.builder.setAutoCancel(true);
        this.builder.setContentTitle((CharSequence) this.context.getString(StringIds.title_backup_completed_notification));
        // Only a positive count in extra_result_image switches to the detailed message; a null
        // bundle, a missing key or 0 falls back to the plain completion text. For example, a count
        // of 12 is formatted into the image text, which then fills the result format.
        if (result != null && result.getLong("extra_result_image", 0) > 0) {
            valid = true;
            image = this.context.getString(StringIds.message_result_image_count_format, new Object[]{Long.valueOf(result.getLong("extra_result_image", 0))});
        }
        if (valid) {
            this.builder.setContentText(this.context.getString(StringIds.message_result_backup_format, new Object[]{image}));
        } else {
            this.builder.setContentText(this.context.getString(StringIds.message_complete));
        }
        this.builder.setProgress(0, 0, false);
        this.builder.setLargeIcon(this.normalIcon);
        // The expanded style is attached only for the detailed result, repeating the same text as
        // title and body.
        if (valid) {
            NotificationCompat.BigTextStyle extender = new NotificationCompat.BigTextStyle(this.builder);
            extender.setBigContentTitle(this.context.getString(StringIds.message_result_backup_format, new Object[]{image}));
            extender.bigText(this.context.getString(StringIds.message_result_backup_format, new Object[]{image}));
            this.builder.setPriority(Integer.MAX_VALUE);
        }
        show();
    }
}
