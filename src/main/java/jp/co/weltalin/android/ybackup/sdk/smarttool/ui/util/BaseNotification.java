/*
 * Shared base for the backup notifications. It owns one builder, a fixed notification id and the
 * icons, and two flags decide when anything is posted. show() records that content exists and
 * posts it only while visible. setVisible turns posting on or off and posts the latest builder
 * state again when made visible after a show.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.ui.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import jp.co.weltalin.android.ybackup.sdk.smarttool.DrawableIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity.BackupActivity;

public abstract class BaseNotification {
    public static final String ACTION_NOTIFICATION_LAUNCH = (BaseNotification.class.getName() + ".action.NOTIFICATION_LAUNCH");
    protected NotificationCompat.Builder builder;
    protected Bitmap cautionIcon;
    protected Context context;
    private NotificationManagerCompat notificationManager;
    protected Bitmap normalIcon;
    protected Bitmap pauseIcon;
    private boolean shown;
    private boolean visible;

    public BaseNotification(Context context, Intent serviceIntent, Bundle backupOptions) {
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(context);
        this.builder = new NotificationCompat.Builder(context);
        Intent intent = new Intent(context, BackupActivity.class);
        intent.setAction(ACTION_NOTIFICATION_LAUNCH);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_login_intent", serviceIntent);
        intent.putExtra("extra_backup_options", backupOptions);
        // Request code 0 with FLAG_UPDATE_CURRENT means every instance shares one PendingIntent,
        // whose extras are replaced by the latest instance's service intent and options.
        PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.builder.setContentIntent(pendingIntent);
        // Notification categories exist only from API 21, so older devices skip this.
        if (Build.VERSION.SDK_INT >= 21) {
            this.builder.setCategory("progress");
        }
        Resources res = this.context.getResources();
        // The casts require these drawables to be bitmaps; any other drawable type throws
        // ClassCastException here.
        this.normalIcon = ((BitmapDrawable) res.getDrawable(DrawableIds.ic_notification_normal)).getBitmap();
        this.pauseIcon = ((BitmapDrawable) res.getDrawable(DrawableIds.ic_notification_pause)).getBitmap();
        this.cautionIcon = ((BitmapDrawable) res.getDrawable(DrawableIds.ic_notification_caution)).getBitmap();
        this.visible = false;
        this.shown = false;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Hiding, or showing before any content was built, cancels; otherwise the current builder
        // state is posted again.
        if (!visible || !this.shown) {
            cancel();
        } else if (this.shown) {
            show();
        }
    }

    protected void show() {
        this.shown = true;
        if (this.visible) {
            Notification n = this.builder.build();
            // Id 1 is shared by show and cancel, so each post replaces the previous notification.
            this.notificationManager.notify(1, n);
        }
    }

    public void cancel() {
        this.notificationManager.cancel(1);
    }
}
