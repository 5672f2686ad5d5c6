/*
 * Runs upkeep after this app is updated. onReceive acts only on ACTION_PACKAGE_REPLACED whose data
 * is this app's own package URI; handlePackageReplaced then sets a published flag, forwards the
 * replace event to the battery service, refreshes the widget number, finishes one tutorial and
 * resets another, starts the post-update notice service, places the one-tap shortcut if it was
 * never placed, migrates the kill ignore list, and schedules one auto battery save suggestion for
 * the next day.
 */
package jp.co.weltalin.android.ysmarttool.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Calendar;

import debug.log.DebugLog;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.appwidget.WidgetService;
import jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList;
import jp.co.weltalin.android.ysmarttool.receiver.AutoBatterySaveNotifyReceiver;
import jp.co.weltalin.android.ysmarttool.shortcut_placer.OneTapShortcutPlacer;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.update.PackageReplacedNotificationIntentService;

public class YStPackageReplaceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		DebugLog.debug("onReceive package replace : " + intent.getDataString());
		// Replacements of other packages can also arrive here; comparing the data with package:
		// plus this app's name filters them out.
		if (intent != null
				&& intent.getAction() != null
				&& intent.getDataString() != null
				&& intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)
				&& intent.getDataString().equals("package:" + context.getPackageName())) {
			handlePackageReplaced(context);
		}
	}

	/**
	 * The work done once after this app's own update. It is also run from the post-update
	 * suggestion when the update check reports that the update was skipped.
	 */
	public static void handlePackageReplaced(Context context) {
		{
			DebugLog.debug("onReceive YSmartTool replace");
			AppPreferences.getInstance().setBoolean(context, "is_published_shared_data", true);

			// The battery service gets ACTION_PACKAGE_REPLACED and hands it to the quick tool
			// manager.
			Intent serviceIntent = new Intent(Intent.ACTION_PACKAGE_REPLACED,
					Uri.parse("package:" + context.getPackageName()));
			// setClass makes the intent explicit, so it reaches the service's onStartCommand,
			// where the unmatched action falls through to QuickToolManager.
			serviceIntent.setClass(context.getApplicationContext(), YStBatterySaveService.class);
			context.startService(serviceIntent);

			WidgetService.requestNumberUpdate(context.getApplicationContext());

			jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialManager.getInstance().finishTutorial(context);

			jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.TutorialManager.getInstance().resetStep(context);

			//更新後の告知文など
			Intent intentNext = new Intent(context, PackageReplacedNotificationIntentService.class);
			context.startService(intentNext);


			// place shortcut once
			boolean place = AppPreferences.getInstance().getBoolean(context, "is_placed_one_tap_shotcut");
			if (!place) {
				new TouchSender(context).touch("onetap/place/update_user");

				OneTapShortcutPlacer placer = new OneTapShortcutPlacer(context);
				placer.place();

				AppPreferences.getInstance().setBoolean(context, "is_placed_one_tap_shotcut", true);
			}

			// Each call returns the list, so both migrations run in order before the single save.
			KillIgnoreList.load(context).migrateDefaults().migrateLegacy().save();

            boolean isAutoBatterySaveEnabled = AppPreferences.getInstance().
                    getBoolean(context, "auto_battery_save");
            boolean isShowedAutoSaveNotification = AppPreferences.getInstance().getBooleanOrDefault(
                    context, "is_showed_auto_battery_save_notification", false);

            // The shown flag is set before scheduling, so this path sets at most one suggestion
            // alarm across updates, and none while auto save is already on.
            if (!isAutoBatterySaveEnabled && !isShowedAutoSaveNotification) {
                AppPreferences.getInstance().setBoolean(
                        context, "is_showed_auto_battery_save_notification", true);
                scheduleAutoSaveNotification(context);
            }
		}
	}

    public static void scheduleAutoSaveNotification(Context context) {
        //翌日の同時刻に通知を出すアラームを設定する
        Calendar calendar = Calendar.getInstance();
        // Adds one calendar day to the current time, e.g. an update at 14:30 schedules for 14:30
        // the following day.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Intent intent1 = new Intent(context, AutoBatterySaveNotifyReceiver.class);
        // Request code 8 with FLAG_UPDATE_CURRENT returns the same PendingIntent on each call, so
        // setting it again replaces the earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context
                , 8
                , intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; the broadcast is delivered when the device next wakes.
        manager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
    }
}
