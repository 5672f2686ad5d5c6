/*
 * Toggles night mode from the quick tool. If night mode is already on, onCreate restores the saved
 * daytime brightness, shows a toast and closes itself shortly after. Otherwise it marks night mode
 * on, saves the current brightness mode and level, and shows a dialog whose radio buttons pick
 * levels 25, 26 or 27. Back, onUserLeaveHint and ConfirmClickListener restore daytime brightness;
 * CancelClickListener keeps the chosen level.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.system.DeviceSettings;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class QuickNightActivity extends Activity {

    private Context context;
    private QuickToolSettings nightSettings;
    /**
     * Read by ConfirmClickListener; the three radio fields are likewise read by the mode
     * listeners.
     */
    QuickToolManager manager;
    private DeviceSettings brightnessController;
    private SharedPreferences prefs;
    RadioButton hardRadio;
    RadioButton middleRadio;
    RadioButton softRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        QuickToolManager.getInstance(context).updateNotification();
        prefs = context.getSharedPreferences("quick_tool_file", Context.MODE_PRIVATE);
        manager = QuickToolManager.getInstance(context);
        nightSettings = new QuickToolSettings(context);

        Intent intent = getIntent();

        // Night state 1 means on, so this branch switches it off.
        if (nightSettings.getNightState() == 1) {
            manager.restoreBrightness(QuickNightActivity.this);
            Toast.makeText(this, getString(R.string.quick_tool_night_mode_off_toast), Toast.LENGTH_SHORT)
                    .show();

            if (intent != null) {
                String referrer = intent.getStringExtra("param_referrer");
                TouchSender sender = new TouchSender(context);
                sender.touch("quicktool/night_mode/show/from/" + referrer + "/" + "night_mode_turn_on" + "/");
            }
            
            final Handler handler = new Handler();
            // Finishing through a posted Runnable lets onCreate return first; the Handler is bound
            // to the main thread's looper.
            handler.postDelayed(new FinishRunnable(this), 100);
        } else {
            setContentView(R.layout.quick_tool_nightmode_dialog);

            // Set before any mode is applied, so getNightFilterAlpha already sees night on when
            // performClick below redraws the filter.
            nightSettings.setNightState(1);
            if (intent != null) {
                String referrer = intent.getStringExtra("param_referrer");
                new TouchSender(context).touch("quicktool/night_mode/show/from/" + referrer + "/"
                        + "night_mode_turn_on" + "/");
            }

            try {

                // Saves the current mode and level as day_mode and day_value for
                // restoreBrightness; if reading fails, earlier saved values or its defaults of
                // level 100 and mode 1 apply.
                int lastDayMode = Settings.System.getInt(getContentResolver(), "screen_brightness_mode");
                prefs.edit().putInt("day_mode", lastDayMode).apply();

                int lastBrightness = Settings.System.getInt(getContentResolver(), "screen_brightness");
                prefs.edit().putInt("day_value", lastBrightness).apply();
            } catch (Exception e) {
            }

            hardRadio = (RadioButton) findViewById(R.id.night_mode_hard);
            middleRadio = (RadioButton) findViewById(R.id.night_mode_middle);
            softRadio = (RadioButton) findViewById(R.id.night_mode_soft);

            hardRadio.setOnClickListener(new HardModeClickListener(this));

            middleRadio.setOnClickListener(new MiddleModeClickListener(this));

            softRadio.setOnClickListener(new SoftModeClickListener(this));

            // ButtonYes closes without restoring; ButtonNo restores daytime brightness and closes.
            Button cancel = (Button) findViewById(R.id.ButtonYes);
            cancel.setOnClickListener(new CancelClickListener(this));

            Button confirm = ((Button) findViewById(R.id.ButtonNo));
            confirm.setOnClickListener(new ConfirmClickListener(this));

            // Re-applies the last saved level by simulating a tap, which checks the button, sets
            // brightness and redraws the filter; any other value leaves all three unchecked and
            // brightness unchanged.
            int nightValue = nightSettings.getNightValue();
            switch (nightValue) {
            case 25:
                hardRadio.performClick();
                break;
            case 26:
                middleRadio.performClick();
                break;
            case 27:
                softRadio.performClick();
                break;

            default:
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SmartBeatHelper.notifyResume(this);

        YStApplication.trackPageView(this, "2080402396");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartBeatHelper.notifyPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the activity is destroyed while the lock screen is up and night mode is still on,
        // daytime brightness is put back.
        int nightState = nightSettings.getNightState();
        KeyguardManager mKManager = (KeyguardManager) this
                .getSystemService(Activity.KEYGUARD_SERVICE);
        if (mKManager.inKeyguardRestrictedInputMode() && nightState == 1) {
            manager.restoreBrightness(QuickNightActivity.this);
        }
    }

    @Override
    public void onUserLeaveHint() {
        // Leaving through home or a similar user action undoes night mode and closes the dialog.
        manager.restoreBrightness(QuickNightActivity.this);
        QuickNightActivity.this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back restores daytime brightness and finishes, returning true to consume the key; other
        // keys return false so they are not marked handled.
        boolean result = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            manager.restoreBrightness(QuickNightActivity.this);
            QuickNightActivity.this.finish();
            break;

        default:
            result = false;
            break;
        }

        return result;
    }

    /**
     * Level 25 is sent as the brightness with false for the flag that restoreBrightness sets true
     * when the saved mode was 1; the level is stored so getNightFilterAlpha can pick the overlay
     * alpha.
     */
    final void setHardMode() {
        brightnessController = DeviceSettings.getInstance();
        brightnessController.setScreenBrightness(this, 25, false);
        nightSettings.setNightValue(25);
        QuickToolManager.getInstance(context).refreshNightFilter();
    }

    final void setMiddleMode() {
        brightnessController = DeviceSettings.getInstance();
        brightnessController.setScreenBrightness(this, 26, false);
        nightSettings.setNightValue(26);
        QuickToolManager.getInstance(context).refreshNightFilter();
    }

    final void setSoftMode() {
        brightnessController = DeviceSettings.getInstance();
        brightnessController.setScreenBrightness(this, 27, false);
        nightSettings.setNightValue(27);
        QuickToolManager.getInstance(context).refreshNightFilter();
    }
}
