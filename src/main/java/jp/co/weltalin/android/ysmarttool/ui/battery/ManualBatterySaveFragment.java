/*
 * Shows six battery-saving switches (Wi-Fi, GPS, sync, Bluetooth, brightness, sound) and keeps
 * them matched to the device settings read through DeviceSettings. onCreateView binds the views,
 * and onResume re-reads the states each time. update, called as a RemainTimeEstimator observer,
 * fills in each switch's remaining-time figure. Taps arrive in onItemClick with item 0 for on and
 * 1 for off, go to the MeterToggleCallback, and may be reverted when the callback refuses them.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Observable;
import java.util.Observer;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.system.DeviceSettings;
import jp.co.weltalin.android.ysmarttool.ui.widget.OnItemClickCallback;
import jp.co.weltalin.android.ysmarttool.ui.widget.YStManualBatterySaveSwitchLayout;

public class ManualBatterySaveFragment extends Fragment implements Observer, OnItemClickCallback {

    private View rootView;

    private YStManualBatterySaveSwitchLayout wifiSetting;
    YStManualBatterySaveSwitchLayout gpsSetting;
    private YStManualBatterySaveSwitchLayout syncSetting;
    private YStManualBatterySaveSwitchLayout bluetoothSetting;
    private YStManualBatterySaveSwitchLayout brightnessSetting;
    private YStManualBatterySaveSwitchLayout soundSetting;

    /**
     * Receives the on/off requests from onItemClick. While it is null, taps only move the switch,
     * and the battery-level post for item 1 still runs.
     */
    MeterToggleCallback listener;
    private DeviceSettings batterySaveManager;

    public ManualBatterySaveFragment() {
        // A retained instance keeps listener and batterySaveManager across configuration changes,
        // while its views are still rebuilt through onCreateView.
        setRetainInstance(true);
        batterySaveManager = DeviceSettings.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_manual_battery_save, null);
        wifiSetting = (YStManualBatterySaveSwitchLayout) rootView.findViewById(R.id.LayoutWifiSetting);
        gpsSetting = (YStManualBatterySaveSwitchLayout) rootView.findViewById(R.id.LayoutGpsSetting);
        syncSetting = (YStManualBatterySaveSwitchLayout) rootView.findViewById(R.id.LayoutSyncSetting);
        bluetoothSetting = (YStManualBatterySaveSwitchLayout) rootView.findViewById(R.id.LayoutBluetoothSetting);
        brightnessSetting = (YStManualBatterySaveSwitchLayout) rootView.findViewById(R.id.LayoutBrightnessSetting);
        soundSetting = (YStManualBatterySaveSwitchLayout) rootView.findViewById(R.id.LayoutSoundSetting);

        this.setupListeners();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // States are read on every resume, not once at creation, so changes made elsewhere while
        // the screen was paused are shown.
        updateSwitchStates();
        if (rootView != null) {
            YStApplication.trackPageView(rootView.getContext(), "2080267576");
        }
    }

    private void setupListeners() {
        wifiSetting.setOnButtonStateChangeListener(this);
        syncSetting.setOnButtonStateChangeListener(this);
        // When Bluetooth is unavailable, the switch gets no listener and cannot be clicked, and
        // updateSwitchStates shows it as off.
        if (batterySaveManager.isBluetoothAvailable()) {
            bluetoothSetting.setOnButtonStateChangeListener(this);
        } else {
            bluetoothSetting.setClickable(false);
        }
        brightnessSetting.setOnButtonStateChangeListener(this);
        soundSetting.setOnButtonStateChangeListener(this);
        // GPS taps go to a MeterToggleClickListener instead of onItemClick, which is why
        // onItemClick has no LayoutGpsSetting case.
        gpsSetting.setOnButtonStateChangeListener(new MeterToggleClickListener(this));
    }

    // Switch state: 0 = on, 1 = off
    private void updateSwitchStates() {
        // ENABLING counts as on, so a radio that is still starting shows 0. Any other value, such
        // as disabled, disabling or unknown, shows 1.
        int wifiState = batterySaveManager.getWifiState2(getActivity());
        switch (wifiState) {
        case WifiManager.WIFI_STATE_ENABLED:
        case WifiManager.WIFI_STATE_ENABLING:
            wifiSetting.setState(0);
            break;
        default:
            wifiSetting.setState(1);
            break;
        }

        if (batterySaveManager.isGpsEnabled(getActivity().getApplicationContext())) {
            gpsSetting.setState(0);
        } else {
            gpsSetting.setState(1);
        }

        if (batterySaveManager.isMasterSyncEnabled()) {
            syncSetting.setState(0);
        } else {
            syncSetting.setState(1);
        }

        if (batterySaveManager.isBluetoothAvailable() && batterySaveManager.isBluetoothEnabled()) {
            bluetoothSetting.setState(0);
        } else {
            bluetoothSetting.setState(1);
        }

        if (batterySaveManager.isHighScreenBrightness(getActivity())) {
            brightnessSetting.setState(0);
        } else {
            brightnessSetting.setState(1);
        }

        // Only RINGER_MODE_NORMAL counts as on; vibrate and silent both show off.
        if (batterySaveManager.getRingerMode2(getActivity()) == AudioManager.RINGER_MODE_NORMAL) {
            soundSetting.setState(0);
        } else {
            soundSetting.setState(1);
        }
    }

    /* (非 Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable observable, Object data) {
        // Other Observable sources are ignored. Each switch reads a different estimator getter, so
        // swapping two of these lines swaps which figure each switch shows.
        if (observable instanceof RemainTimeEstimator) {
            RemainTimeEstimator estimator = (RemainTimeEstimator) observable;
            // The switch fields are null between onDestroyView and the next onCreateView, so this
            // guard skips updates that arrive while no view exists.
            if (rootView != null) {
                bluetoothSetting.setRemainTime(estimator.getTimeForEightPercentAlt());
                brightnessSetting.setRemainTime(estimator.getTimeForSixPercent());
                gpsSetting.setRemainTime(estimator.getTimeForSevenPercent());
                soundSetting.setRemainTime(estimator.getTimeForTwoPercent());
                syncSetting.setRemainTime(estimator.getTimeForFivePercent());
                wifiSetting.setRemainTime(estimator.getTimeForEightPercent());
            }
        }
    }

    /**
     * itemId is passed to postBatteryLevel, and only when item is 1.
     */
    @Override
    public void onItemClick(View view, int item, long itemId) {
        ((BatteryFragment) getParentFragment()).getTutorialLayout().dismissTutorial();

        switch (view.getId()) {
        case R.id.LayoutWifiSetting:
            if (listener != null) {
                // A refusal flips the switch back. For example, item 0 (turn on) refused restores
                // state 1.
                if (listener.canSwitch(item == 0)) {
                } else {
                    // Revert the switch when the change could not be applied
                    wifiSetting.setState(item == 0 ? 1 : 0);
                }
            }
            break;
        // The brightness, Bluetooth and sound cases pass the request on without checking a result,
        // so the switch keeps the position the user chose.
        case R.id.LayoutBrightnessSetting:
            if (listener != null) {
                listener.setSelected(item == 0);
            }
            break;
        case R.id.LayoutBluetoothSetting:
            if (listener != null) {
                listener.setChecked(item == 0);
            }
            break;
        case R.id.LayoutSoundSetting:
            if (listener != null) {
                listener.setEnabledState(item == 0);
            }
            break;
        case R.id.LayoutSyncSetting:
            if (listener != null) {
                // Same revert rule as Wi-Fi, decided by canSelect.
                if (listener.canSelect(item == 0)) {
                } else {
                    syncSetting.setState(item == 0 ? 1 : 0);
                }
            }
            break;
        default:
            break;
        }
        // Any exception here, such as a failed cast or a null activity or parent, is printed and
        // swallowed so a tap does not crash the screen.
        try {
            BatteryFragment parent = (BatteryFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content);
            if (item == 1) {
                parent.postBatteryLevel(itemId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(MeterToggleCallback listener) {
        this.listener = listener;
    }

    /* (非 Javadoc)
     * @see android.support.v4.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        // Clears all view references so the retained fragment does not hold the old hierarchy.
        // update relies on rootView being null from here on.
        super.onDestroyView();
        rootView = null;
        wifiSetting = null;
        gpsSetting = null;
        syncSetting = null;
        bluetoothSetting = null;
        brightnessSetting = null;
        soundSetting = null;
    }
}
