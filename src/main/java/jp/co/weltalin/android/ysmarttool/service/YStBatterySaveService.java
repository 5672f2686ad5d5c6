/*
 * Long-running service that takes screen, power and battery broadcasts, forwarded as start
 * commands by YStReceiver, plus app-defined action strings, and routes each to a BatterySaveMode
 * from the controller provider. Battery samples are recorded in the RemainTimeEstimator; as its
 * Observer, the service pushes the current speed level to a controller whenever a RemainTimeStub
 * is published. A drop from above 20 percent to 20 or below starts the low-battery popup, and the
 * state machine keeps repeated screen on and off events from repeating their transitions.
 */
package jp.co.weltalin.android.ysmarttool.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.Observable;
import java.util.Observer;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.appwidget.WidgetService;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolManager;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeStub;
import jp.co.weltalin.android.ysmarttool.service.batterysave.BatterySaveMode;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.BatteryStatus;
import jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result.YStBatteryUseResultActivity;

public class YStBatterySaveService extends Service implements Observer {
	/**
	 * Application context set in onCreate; ServiceControllerProvider reads it when building
	 * controllers.
	 */
	Context context;
	/**
	 * Last battery percentage seen. It starts at 0, so the first reading after creation can never
	 * count as a drop to 20%.
	 */
	private int batteryLevel;
	private RemainTimeEstimator batteryMonitor;
	private YStReceiver receiver;
	private BatterySaveStateMachine stateMachine;
	private ControllerProvider controllerProvider;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		batteryMonitor = RemainTimeEstimator.getInstance(context);
		// The provider is set before the observer is added, since update uses it as soon as the
		// estimator notifies.
		controllerProvider = new ServiceControllerProvider(this);
		batteryMonitor.addObserver(this);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		receiver = new YStReceiver();
		// Registered at runtime; SCREEN_ON and SCREEN_OFF are only delivered to receivers
		// registered this way.
		registerReceiver(receiver, intentFilter);
		stateMachine = new BatterySaveStateMachine();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The null checks skip teardown for anything onCreate did not reach.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (batteryMonitor != null) {
			batteryMonitor.deleteObserver(this);
		}
	}


	@Override
	public int onStartCommand(Intent intent,  int flags, int startId) {
		if (intent != null) {
			// A controller is obtained for every non-null command, before the action is examined.
			BatterySaveMode controller = controllerProvider.getController();

			// Screen off calls stopSaving and screen on calls startSaving; the state machine drops
			// repeats of either.
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				stateMachine.stopSaving(controller);
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				stateMachine.startSaving(controller);
				WidgetService.requestNumberUpdate(context);

			} else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
				controller.onPowerConnected();
				// History is cleared at each plug change, so samples recorded afterwards start
				// from an empty history.
				batteryMonitor.clearHistory();

			} else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
				controller.onPowerDisconnected();

				YStBatteryUseResultActivity.showIfNeeded(context);
				batteryMonitor.clearHistory();

			} else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				BatteryStatus battery = new BatteryStatus(intent);
				batteryMonitor.recordSample(battery, System.currentTimeMillis());

				// batteryLevel holds the previous reading: 21 to 20 fires, 20 to 19 does not, and
				// 25 straight to 15 fires once.
				if (20 < batteryLevel
						&& battery.getPercent() <= 20) {
					//20%以下のポップアップ通知を表示
					showLowBatteryPopup();
					controller.onLowBattery();
				}

				controller.onBatteryChanged(intent);
				// Updated after the check so the comparison above always sees the previous
				// reading.
				batteryLevel = battery.getPercent();

			} else if ("cancel_battery_save".equals(intent.getAction())) {
				controller.restoreBatterySettings();
				batteryMonitor.refresh();
				// After a one-off apply or restore the service stops itself; onDestroy then
				// unregisters the receiver and observer.
				stopSelf();

			} else if ("start_battery_save".equals(intent.getAction())) {
				controller.applyBatterySave();
				batteryMonitor.refresh();
				stopSelf();

			} else if ("change_battery_icon_setting".equals(intent.getAction())
					|| "update_notification".equals(intent.getAction())) {
				controller.onAction(batteryMonitor.getSpeedLevel());
            } else if ("change_auto_battery_save".equals(intent.getAction())) {
                // Passes the literal "slow" instead of the estimator's current speed level.
                controller.onAction("slow");
			} else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
				controller.onStop();
				WidgetService.requestNumberUpdate(context);
			} else {
				// Any other action, including ACTION_PACKAGE_REPLACED sent by the package replace
				// receiver, goes to QuickToolManager.
				QuickToolManager.getInstance(getApplicationContext()).handleAction(intent, intent.getAction(), context);
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed; the intent is
		// then null, which the check at the top skips.
		return START_STICKY;
	}

	private void showLowBatteryPopup() {
		boolean enabled = AppPreferences.getInstance()
				.getBooleanOrDefault(this, "settings_notification", true);

		if (enabled) {
			Intent intent = new Intent(context, YStPopupNotificationService.class);
			intent.setAction("action_show_popup");
			intent.putExtra("extra_title", getString(R.string.app_name));
			intent.putExtra("extra_message",
					getString(R.string.notification_battery_level_is_low, 20));
			// Zero delay and zero status bar height; 5000 ms becomes showDuration in the popup
			// service.
			intent.putExtra("extra_show_delay", 0);
			intent.putExtra("extra_show_duration", 5000);
			intent.putExtra("extra_statusbar_height", 0);
			startService(intent);

			final String fw = "entry_point/popup_window/battery_20percent_notification/show";
			new TouchSender(this).touch(fw);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Other notifications from the estimator are ignored.
		if (data instanceof RemainTimeStub) {
			controllerProvider.getController().onAction(batteryMonitor.getSpeedLevel());
		}
	}
}
