/*
 * Offers auto battery saving to a user who has it switched off when a low-battery signal arrives,
 * gated by a WeeklyCheck. onBatteryLow reads the auto_battery_save preference; if it is false, a
 * WeeklyCheck is run against the default SharedPreferences with an AutoSaveListener that calls
 * back showNotification when the week has passed. showNotification posts a notification built on a
 * custom RemoteViews layout whose body and button both open a battery deep link, then passes a
 * fixed path string to TouchSender.
 */
package jp.co.weltalin.android.ysmarttool.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.WeeklyCheck;

public class AutoBatterySaveNotifier {
    private Context context;

    public AutoBatterySaveNotifier(Context context) {
        this.context = context;
    }

    public void onBatteryLow() {
        if (!isAutoBatterySaveEnabled()) {
            // A new WeeklyCheck is made on each low-battery call; the string given to it is the
            // only input besides the SharedPreferences passed below.
            WeeklyCheck weeklyCheck = new WeeklyCheck("auto_battery_save_before_key");
            registerPreferenceListener(weeklyCheck);
        }
    }

    /**
     * Package-private so the check object can be supplied from outside; the listener holds this
     * notifier so its callback reaches showNotification.
     */
    void registerPreferenceListener(WeeklyCheck weeklyCheck) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        weeklyCheck.checkWeekly(sharedPref, new AutoSaveListener(this));
    }

    void showNotification() {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fixed id 101: posting again replaces an earlier notification with the same id instead of
        // adding a second one.
        nm.notify(101, buildNotification());

        String forceWord= "entry_point/notification/battery_15percent_notification/auto_battery_save_on/show";
        new TouchSender(context).touch(forceWord);
    }

    private Notification buildNotification() {
        // directrun=true and the referrer travel in the URI query to whichever activity handles
        // the yjsmarttool scheme.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://battery/auto?directrun=true&referrer=notification/battery_15percent_notification"));
        // Request code 0 and flags 0; this one PendingIntent serves as both the notification's
        // content intent and the button's click intent.
        PendingIntent intent = PendingIntent.getActivity(context, 0, i, 0);
        RemoteViews views = buildRemoteViews(intent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The builder's title and text are empty because contentView is replaced after build, so
        // the layout set below is what carries the message.
        builder.setSmallIcon(R.drawable.appicon_notification)
                .setContentText("")
                .setContentTitle("");
        builder.setContentIntent(intent);
        Notification notification = builder.build();
        // Assigned after build() so it overrides the content view the builder produced.
        notification.contentView = views;

        return notification;
    }

    private RemoteViews buildRemoteViews(PendingIntent intent) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_auto_battery_save);
        views.setTextViewText(R.id.TextBatterySaveInfo, context.getString(R.string.auto_battery_save_suggest_message));
        // Below API 11 only the message text is forced to black; from 11 on, the layout root gets
        // the notification background color instead.
        if (Build.VERSION.SDK_INT < 11) {
            views.setTextColor(R.id.TextBatterySaveInfo, Color.BLACK);
        } else {
            views.setInt(R.id.LayoutStatusbarAutoBatterySave, "setBackgroundColor",
                    context.getResources().getColor(R.color.notification_item_background_color));
        }
        views.setTextViewText(R.id.BtnAction, context.getString(R.string.auto_battery_save_suggest_on));
        views.setOnClickPendingIntent(R.id.BtnAction, intent);
        return views;
    }

    boolean isAutoBatterySaveEnabled() {
        AppPreferences pref = AppPreferences.getInstance();
        return pref.getBoolean(context, "auto_battery_save");
    }
}
