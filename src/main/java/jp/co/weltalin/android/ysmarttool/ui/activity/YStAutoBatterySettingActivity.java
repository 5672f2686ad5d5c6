/*
 * A battery settings screen whose rows are bound to boolean keys in AppPreferences. onCreate first
 * copies the stored values into the toggles and checkboxes. It then enables the four action
 * checkboxes according to the auto-save switch. Only afterwards, in setupViews, does it attach
 * this activity as their change listener, so restoring state writes nothing back. onCheckedChanged
 * maps each change back to its key by walking from the button to the id of the enclosing menu or
 * row. loadSetting stores the default when a key is absent, so every key read here exists after
 * the first visit.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.system.AdTracker;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

/**
 * 自動バッテリーセーブ設定アクティビティ
 */
public class YStAutoBatterySettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * The widget appeal row; its toggle is hidden, and it relies on the new-mark behaviour of
	 * NewMarkSettingItemLayout.
	 */
	private NewMarkSettingItemLayout appealLayout;

	/**
	 * Rows for the four actions applied during auto battery save, each holding a Checkbox and a
	 * TextCheckboxDescription; they are enabled only while the auto-save switch is on.
	 */
	private LinearLayout wifiOffCheckBoxLayout;
	private LinearLayout syncOffCheckBoxLayout;
	private LinearLayout bluetoothOffCheckBoxLayout;
	private LinearLayout soundOffCheckBoxLayout;

	private LinearLayout autoKillMenu;
	/**
	 * Menus whose ToggleState button sits three view levels inside them, which getMenuId relies on
	 * when matching a change to its key.
	 */
	private RelativeLayout autoBatterySaveMenu;
	private RelativeLayout wifiOffWhenScreenLockMenu;
	private RelativeLayout syncOnlyBatteryChargeMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_battery_setting);

		// メニュー
		appealLayout = (NewMarkSettingItemLayout) findViewById(R.id.LayoutWidgetAppeal);
		autoKillMenu = (LinearLayout) findViewById(R.id.LayoutAutoKillSettingMenu);
		autoBatterySaveMenu = (RelativeLayout) findViewById(R.id.LayoutAutoBatterySaveMenu);
		wifiOffCheckBoxLayout = (LinearLayout) findViewById(R.id.LayoutAutoBatterySaveCheckBoxWifioff);
		syncOffCheckBoxLayout = (LinearLayout) findViewById(R.id.LayoutAutoBatterySaveCheckBoxSyncoff);
		bluetoothOffCheckBoxLayout = (LinearLayout) findViewById(R.id.LayoutAutoBatterySaveCheckBoxBluetoothoff);
		soundOffCheckBoxLayout = (LinearLayout) findViewById(R.id.LayoutAutoBatterySaveCheckBoxSoundoff);
		wifiOffWhenScreenLockMenu = (RelativeLayout) findViewById(R.id.LayoutWifiOffWhenScreenLockMenu);
		syncOnlyBatteryChargeMenu = (RelativeLayout) findViewById(R.id.LayoutSyncOnlyBatteryChargeMenu);

		// チェック状態を元に戻す
		restoreCheckedStates();

		// 設定情報を読み込み
		boolean autoBatterySave = loadSetting("auto_battery_save_when_battery_low", true);

		// 初期状態の反映
		// 動作設定メニューチェックボックス設定
		setCheckBoxesEnabled(autoBatterySave);
		// Viewの設定
		setupViews();
	}

	/**
	 * Activity再開時の処理をオーバーライド
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SmartBeatHelper.notifyResume(this);

		YStApplication.trackPageView(this, "2080267582");

		// These tracking calls run each time the screen comes back to the foreground, not only on
		// creation.
		AdTracker.trackSession(this);
	}
	
	/**
	 * Activity一時停止時の処理をオーバーライド
	 */
	@Override
	protected void onPause() {
		super.onPause();

		SmartBeatHelper.notifyPause(this);
	}

	/**
	 * View設定
	 */
	private void setupViews() {
		((TextView) appealLayout.findViewById(R.id.TextTitle)).setText(R.string.setting_name_widget_appeal);
		((TextView) appealLayout.findViewById(R.id.TextDescription)).setText(R.string.setting_name_widget_appeal_description);
		// This row has no switch of its own, so the toggle from the shared item layout is hidden.
		appealLayout.findViewById(R.id.ToggleState).setVisibility(View.GONE);
		// The listener is wrapped by NewMarkSettingItemLayout.setOnClickListener, and the wrapper
		// replaces the one its constructor installed.
		appealLayout.setOnClickListener(new WidgetAppealClickListener(this));
		appealLayout.setOnNewMarkShowListener(new WidgetAppealShowRunnable(this));
		appealLayout.setOnNewMarkClickListener(new WidgetAppealTapRunnable(this));
		// Both runnables are set before this call, so when the mark is shown, this screen's
		// WidgetAppealShowRunnable runs instead of the layout's default one.
		appealLayout.showNewMarkIfNeeded();

		((TextView) autoKillMenu.findViewById(R.id.TextTitle)).setText(R.string.setting_name_auto_kill);
		((TextView) autoKillMenu.findViewById(R.id.TextDescription)).setText(R.string.setting_name_auto_kill_description);
		// The auto-kill row only gets a title, a description and AutoKillOpenListener; no toggle
		// listener is attached to it.
		autoKillMenu.setOnClickListener(new AutoKillOpenListener(this));

		// 自動バッテリーセーブメニュー
		((TextView) autoBatterySaveMenu.findViewById(R.id.TextTitle)).setText(R.string.setting_name_auto_battery_save);
		((TextView) autoBatterySaveMenu.findViewById(R.id.TextDescription))
				.setText(R.string.setting_name_auto_battery_save_description);
		((ToggleButton) autoBatterySaveMenu.findViewById(R.id.ToggleState)).setOnCheckedChangeListener(this);

		// 自動バッテリーセーブチェックボックス
		((CheckBox) wifiOffCheckBoxLayout.findViewById(R.id.Checkbox)).setOnCheckedChangeListener(this);
		((TextView) wifiOffCheckBoxLayout.findViewById(R.id.TextCheckboxDescription))
				.setText(R.string.setting_name_auto_battery_save_checkbox_description_wifioff);

		((CheckBox) syncOffCheckBoxLayout.findViewById(R.id.Checkbox)).setOnCheckedChangeListener(this);
		((TextView) syncOffCheckBoxLayout.findViewById(R.id.TextCheckboxDescription))
				.setText(R.string.setting_name_auto_battery_save_checkbox_description_syncoff);

		((CheckBox) bluetoothOffCheckBoxLayout.findViewById(R.id.Checkbox)).setOnCheckedChangeListener(this);
		((TextView) bluetoothOffCheckBoxLayout.findViewById(R.id.TextCheckboxDescription))
				.setText(R.string.setting_name_auto_battery_save_checkbox_description_bluetoothoff);

		((CheckBox) soundOffCheckBoxLayout.findViewById(R.id.Checkbox)).setOnCheckedChangeListener(this);
		((TextView) soundOffCheckBoxLayout.findViewById(R.id.TextCheckboxDescription))
				.setText(R.string.setting_name_auto_battery_save_checkbox_description_soundoff);

		// 自動バッテリーセーブチェックボックスレイアウト
		wifiOffCheckBoxLayout.setOnClickListener(new DelegatingClickListener(this, wifiOffCheckBoxLayout
				.findViewById(R.id.Checkbox)));
		// This row and its neighbours each get their own DelegatingClickListener, bound to the
		// Checkbox inside that row.
		syncOffCheckBoxLayout.setOnClickListener(new DelegatingClickListener(this, syncOffCheckBoxLayout
				.findViewById(R.id.Checkbox)));
		bluetoothOffCheckBoxLayout.setOnClickListener(new DelegatingClickListener(this, bluetoothOffCheckBoxLayout
				.findViewById(R.id.Checkbox)));
		soundOffCheckBoxLayout.setOnClickListener(new DelegatingClickListener(this, soundOffCheckBoxLayout
				.findViewById(R.id.Checkbox)));

		// 画面ロック時WiFiオフメニュー
		((TextView) wifiOffWhenScreenLockMenu.findViewById(R.id.TextTitle))
				.setText(R.string.setting_name_wifioff_when_screen_lock);
		((TextView) wifiOffWhenScreenLockMenu.findViewById(R.id.TextDescription))
				.setText(R.string.setting_name_wifioff_when_screen_lock_description);
		((ToggleButton) wifiOffWhenScreenLockMenu.findViewById(R.id.ToggleState)).setOnCheckedChangeListener(this);

		// 充電中のみ同期設定メニュー
		((TextView) syncOnlyBatteryChargeMenu.findViewById(R.id.TextTitle))
				.setText(R.string.setting_name_sync_only_battery_charge);
		((TextView) syncOnlyBatteryChargeMenu.findViewById(R.id.TextDescription))
				.setText(R.string.setting_name_sync_only_battery_charge_description);
		((ToggleButton) syncOnlyBatteryChargeMenu.findViewById(R.id.ToggleState)).setOnCheckedChangeListener(this);

		findViewById(R.id.ScrollBatterySaveSetting).setVerticalFadingEdgeEnabled(true);
		findViewById(R.id.BtnClose).setOnClickListener(new BatterySettingHomeClickListener(this));
	}

	/**
	 * チェック状態を元に戻す
	 */
	private void restoreCheckedStates() {
		// 自動バッテリーセーブ
		boolean autoBatterySave = loadSetting("auto_battery_save_when_battery_low", true);
		((ToggleButton) autoBatterySaveMenu.findViewById(R.id.ToggleState)).setChecked(autoBatterySave);

		// 自動バッテリーセーブ時にWiFiOFF
		boolean autoWifiOff = loadSetting("auto_battery_save_wifi_off", false);
		((CheckBox) wifiOffCheckBoxLayout.findViewById(R.id.Checkbox)).setChecked(autoWifiOff);

		// 自動バッテリーセーブ時に同期OFF
		boolean autoSyncOff = loadSetting("auto_battery_save_sync_off", true);
		((CheckBox) syncOffCheckBoxLayout.findViewById(R.id.Checkbox)).setChecked(autoSyncOff);

		// 自動バッテリーセーブ時にBluetoothOFF
		boolean autoBluetoothOff = loadSetting("auto_battery_save_bluetooth_off", true);
		((CheckBox) bluetoothOffCheckBoxLayout.findViewById(R.id.Checkbox)).setChecked(autoBluetoothOff);

		// 自動バッテリーセーブ時に音量をバイブレーションに
		boolean autoSoundOff = loadSetting("auto_battery_save_sound_off", false);
		((CheckBox) soundOffCheckBoxLayout.findViewById(R.id.Checkbox)).setChecked(autoSoundOff);

		// 画面ロック時にWiFiを切る
		boolean isOffWhenScreenLock = loadSetting("wifi_off_when_screen_lock", false);
		((ToggleButton) wifiOffWhenScreenLockMenu.findViewById(R.id.ToggleState)).setChecked(isOffWhenScreenLock);

		// 充電中のみ同期を行う
		boolean syncOnlyBatteryCharge = loadSetting("sync_only_battery_charge", false);
		((ToggleButton) syncOnlyBatteryChargeMenu.findViewById(R.id.ToggleState)).setChecked(syncOnlyBatteryCharge);
	}

	/**
	 * Reads the key with missingKeyDefault and, when the key is absent, writes that value back.
	 * For example, on a first visit auto_battery_save_sync_off reads true and is stored as true.
	 * Restoring state and the auto-save branch of onCheckedChanged both go through here, so a call
	 * can also write.
	 */
	private boolean loadSetting(String key, boolean missingKeyDefault) {
		AppPreferences prefs = AppPreferences.getInstance();
		boolean autoBatterySave = prefs.getBooleanOrDefault(this, key, missingKeyDefault);
		// getBooleanOrDefault has already supplied the default, so this only persists it; an
		// existing key is never overwritten here.
		if(!prefs.hasKey(key)) {
			prefs.setBoolean(this, key, autoBatterySave);
		}
		return autoBatterySave;
	}

	/**
	 * チェックボックスの有効/無効設定
	 * 
	 * @param enabled
	 *            true=有効, false=無効
	 */
	private void setCheckBoxesEnabled(boolean enabled) {
		// The checkbox, its description and the row itself are all switched, so a disabled action
		// neither looks active nor takes the row tap.
		wifiOffCheckBoxLayout.findViewById(R.id.Checkbox).setEnabled(enabled);
		syncOffCheckBoxLayout.findViewById(R.id.Checkbox).setEnabled(enabled);
		bluetoothOffCheckBoxLayout.findViewById(R.id.Checkbox).setEnabled(enabled);
		soundOffCheckBoxLayout.findViewById(R.id.Checkbox).setEnabled(enabled);

		wifiOffCheckBoxLayout.findViewById(R.id.TextCheckboxDescription).setEnabled(enabled);
		syncOffCheckBoxLayout.findViewById(R.id.TextCheckboxDescription).setEnabled(enabled);
		bluetoothOffCheckBoxLayout.findViewById(R.id.TextCheckboxDescription).setEnabled(enabled);
		soundOffCheckBoxLayout.findViewById(R.id.TextCheckboxDescription).setEnabled(enabled);

		wifiOffCheckBoxLayout.setEnabled(enabled);
		syncOffCheckBoxLayout.setEnabled(enabled);
		bluetoothOffCheckBoxLayout.setEnabled(enabled);
		soundOffCheckBoxLayout.setEnabled(enabled);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged
	 * (android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppPreferences prefs = AppPreferences.getInstance();
		// Toggle changes are matched by the id three parents up, and checkbox changes by the id of
		// the direct parent row; a button matching neither leaves preferences untouched.
		if(R.id.LayoutAutoBatterySaveMenu == getMenuId(buttonView)) {
			// 自動バッテリーセーブ
			boolean autoBatterySave = loadSetting("auto_battery_save_when_battery_low", true);
			// The stored value is read before the new one is written, so it still holds the
			// previous switch state, and its negation equals isChecked when it matched the toggle.
			// For example, stored true, the user switches off, isChecked is false, the checkboxes
			// are disabled, and then false is stored.
			setCheckBoxesEnabled(autoBatterySave ? false : true);
			// Only this switch changes enabled state; the other toggles and checkboxes just store
			// isChecked under their own key.
			prefs.setBoolean(this, "auto_battery_save_when_battery_low", isChecked);
		} else if(R.id.LayoutWifiOffWhenScreenLockMenu == getMenuId(buttonView)) {
			// 画面ロック時にWiFiを切るか否か
			prefs.setBoolean(this, "wifi_off_when_screen_lock", isChecked);
		} else if(R.id.LayoutSyncOnlyBatteryChargeMenu == getMenuId(buttonView)) {
			// 充電中のみ同期設定 ON/OFF
			prefs.setBoolean(this, "sync_only_battery_charge", isChecked);
		} else if(R.id.LayoutAutoBatterySaveCheckBoxWifioff == getViewId((View) buttonView.getParent())) {
			// チェックボックス
			prefs.setBoolean(this, "auto_battery_save_wifi_off", isChecked);
		} else if(R.id.LayoutAutoBatterySaveCheckBoxSyncoff == getViewId((View) buttonView.getParent())) {
			// チェックボックス
			prefs.setBoolean(this, "auto_battery_save_sync_off", isChecked);
		} else if(R.id.LayoutAutoBatterySaveCheckBoxBluetoothoff == getViewId((View) buttonView.getParent())) {
			// チェックボックス
			prefs.setBoolean(this, "auto_battery_save_bluetooth_off", isChecked);
		} else if(R.id.LayoutAutoBatterySaveCheckBoxSoundoff == getViewId((View) buttonView.getParent())) {
			// チェックボックス
			prefs.setBoolean(this, "auto_battery_save_sound_off", isChecked);
		}
	}

	private int getMenuId(CompoundButton buttonView) {
		// Walks three parents up from the button to the menu row whose id onCheckedChanged
		// compares, so ToggleState must stay nested three levels deep.
		return getViewId((View) buttonView.getParent().getParent().getParent());
	}

	private int getViewId(View view) {
		return view.getId();
	}
}
