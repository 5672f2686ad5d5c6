/*
 * Shows the auto battery save on/off switch, stores its state in the "auto_battery_save"
 * preference and notifies YStBatterySaveService of changes. The enabled field mirrors that
 * preference and is reread in onCreateView and onResume; onResume then wires the two touch areas
 * and the info and settings rows. onTouch gives instant feedback on press (sound, tracking, alarm
 * changes, preview image), while onClick makes the real change. onClick then advances the parent
 * BatteryFragment's tutorial, updates the BatteryFragment in R.id.content and restarts the
 * service.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;
import jp.co.weltalin.android.ysmarttool.service.YStBatterySaveService;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;
import jp.co.weltalin.android.ysmarttool.system.NotificationAlarms;
import jp.co.weltalin.android.ysmarttool.system.SoundPlayer;
import jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialManager;

public class BatterySaveFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    View rootView;
    private ImageButton batteryButton;
    private TouchSender tracker;
    
    /**
     * Cached copy of the auto_battery_save preference; onClick compares the tapped side against it
     * to ignore taps that would not change anything.
     */
    private boolean enabled;

    public BatterySaveFragment() {
        super();
        // 設定値を保存しているのですが、画面回転で値が変わってしまうのを防ぐため
        setRetainInstance(true);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume so a value saved elsewhere while paused is reflected before the
        // listeners and button image are set from it.
        enabled = AppPreferences.getInstance().getBoolean(getActivity(), "auto_battery_save");
        // Listeners and button state are refreshed here rather than once in onCreateView; this
        // needs rootView, which onCreateView has set by the time onResume runs.
        initListeners();
        if (rootView != null) {
            YStApplication.trackPageView(rootView.getContext(), "2080267580");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.fragment_auto_battery_save, null);
        batteryButton = (ImageButton) rootView.findViewById(R.id.ImageButtonAutoBatterySave);

        enabled = AppPreferences.getInstance().getBoolean(getActivity(), "auto_battery_save");

        this.tracker = new TouchSender(getActivity());

        // When the switch is already on, the service gets the change action on each view creation,
        // not only when the user flips it.
        if (enabled) {
            startSaveService();
        }
        
        FragmentActivity activity = getActivity();
        // Kill-ignore list migration runs only while the tutorial is unfinished; load, both
        // migrations and save are chained in that order.
        if (activity != null && !TutorialManager.getInstance().isFinished(activity)) {
            KillIgnoreList.load(activity).migrateLegacy().migrateDefaults().save();
        }
        
        return rootView;
    }

    private void initListeners() {
        rootView.findViewById(R.id.ViewClickOff).setOnClickListener(this);
        rootView.findViewById(R.id.ViewClickOn).setOnClickListener(this);

        rootView.findViewById(R.id.ViewClickOff).setOnTouchListener(this);
        rootView.findViewById(R.id.ViewClickOn).setOnTouchListener(this);

        // Selected state and image both follow enabled, so a resumed screen shows the stored state
        // even if a press preview left another image.
        batteryButton.setSelected(enabled);
        updateButtonImage(enabled);

        rootView.findViewById(R.id.LayoutAutoBatterySaveInfo)
                .setOnClickListener(new InfoClickListener2(this));
        rootView.findViewById(R.id.LayoutAutoBatterySaveSetting)
                .setOnClickListener(new SettingsClickListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning true on ACTION_DOWN keeps the view's own handling from seeing the press, so
        // setPressed(true) is done by hand. MOVE and UP return false and fall through to the
        // view's normal handling, which is what leads to onClick.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                // This feedback happens on press, before onClick checks whether the state really
                // changes. Pressing the side that is already active still plays the sound, sends
                // tracking and cancels or schedules alarms.
                if (v.getId() == R.id.ViewClickOn) {
                    SoundPlayer.playPressSound(rootView.getContext());
                    tracker.touch("auto_battery_save/switch_on/" +
                            DeviceUtils.getAppVersionName((Context) getActivity()));
                    NotificationAlarms.cancelAllAlarms(rootView.getContext());
                }
                if (v.getId() == R.id.ViewClickOff) {
                    SoundPlayer.playChangedSound(rootView.getContext());
                    tracker.touch("auto_battery_save/switch_off/" +
                            DeviceUtils.getAppVersionName((Context) getActivity()));
                    NotificationAlarms.scheduleLongIntervalAlarms(rootView.getContext());
                }
                // Previews the pressed side: ViewClickOn shows bat_btn_power_on, and any other
                // view shows bat_btn_power_off.
                updateButtonImage((v.getId() == R.id.ViewClickOn));
                v.setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE :
                if (v.isPressed() == false) {
                    v.setPressed(false);
                }
                break;
            case MotionEvent.ACTION_UP :
                // If the press was lost before release, the preview image reverts to match
                // enabled; for example, pressing On while disabled previewed power_on, so it goes
                // back to power_off.
                if (!(v.isPressed())) {
                    if (v.getId() == R.id.ViewClickOn && enabled == false) {
                        updateButtonImage(false);
                    }
                    if (v.getId() == R.id.ViewClickOff && enabled == true) {
                        updateButtonImage(true);
                    }
                    v.setPressed(false);
                }
                break;
        }

        return false;
    }

    @Override
    public void onClick(View v) {

        boolean isOn = (v.getId() == R.id.ViewClickOn);
        // Tapping the side that matches the current state is ignored, so the tutorial, preference
        // and service are touched only on a real transition.
        if (enabled == isOn) {
            // 現在と同じ状態にする変更であれば何もしない
            return;
        }
        ((BatteryFragment) getParentFragment()).getTutorialLayout().advance();
        // Stores !enabled, which equals isOn here because the early return guarantees the two
        // differ.
        AppPreferences.getInstance()
                .setBoolean(getActivity(), "auto_battery_save", !enabled);
        if (isOn) {
            // Turning on also switches the quick tool on; turning off leaves the quick tool
            // setting as it is.
            new QuickToolSettings(v.getContext()).setQuickToolOn(true);
        }
        // enabled is updated only after the preference write, so the write above still sees the
        // old value.
        enabled = isOn;
        batteryButton.setSelected(isOn);
        // The BatteryFragment in R.id.content is looked up through the activity's fragment
        // manager. Any exception, including a cast failure when another fragment sits there, is
        // printed and ignored so the switch change still completes.
        try {
            ((BatteryFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content)).setChargingImages(
                    batteryButton.isSelected());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The text animation starts (with a null argument) or stops to follow the new enabled
        // value; failures are swallowed the same way.
        try {
            BatteryFragment frag = ((BatteryFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.content));
            if (enabled) {
                frag.startTextAnimation(null);
            } else {
                frag.stopTextAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The service receives the change action on both on and off transitions.
        startSaveService();
    }

    /**
     * Sends the change_auto_battery_save action to YStBatterySaveService; the fragment must be
     * attached, because getActivity() supplies the context.
     */
    private void startSaveService() {
        Intent intent = new Intent(getActivity(), YStBatterySaveService.class);
        intent.setAction("change_auto_battery_save");
        getActivity().startService(intent);
    }

    private void updateButtonImage(boolean flag) {
        if (flag) {
            batteryButton.setImageResource(R.drawable.bat_btn_power_on);
        } else {
            batteryButton.setImageResource(R.drawable.bat_btn_power_off);
        }
    }

}
