/*
 * Screen for quick tool notification settings: an on/off toggle, three notification styles
 * (simple, black, white) and two battery log icon styles (remaining percent, decrease speed).
 * onCreate fills each row's text and image and attaches row and radio listeners. It then selects
 * the stored choices by calling performClick on the matching radio, so that radio's click listener
 * also runs for the starting state. The package-private methods either save a choice into
 * QuickToolSettings and then ask QuickToolManager to update the notification, or grey out a group.
 * Both groups start enabled or greyed according to the single isQuickToolOn flag.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.YStApplication;
import jp.co.weltalin.android.ysmarttool.analytics.SmartBeatHelper;
import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.quick_tool.NotificationIconStyle;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolManager;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolSettings;

public class YStNotificationSettingActivity extends FragmentActivity {
    /**
     * Application context taken in onCreate and reused by the methods below for strings, settings
     * and QuickToolManager.
     */
    private Context context;
    /**
     * Holds the stored quick tool flag, notification type and icon style; it is created in
     * onCreate before either setup method reads it.
     */
    QuickToolSettings quickToolPreferences;

    /**
     * Shared row layout whose TextTitle, TextDescription and ToggleState children are reused here
     * for the quick tool on/off switch.
     */
    private RelativeLayout quickToolToggleLayout;
    /**
     * Same kind of row, used as the battery log header: its title and toggle are hidden, and
     * setBatteryLogEnabled recolors its description.
     */
    private RelativeLayout batteryLogMenuLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the framework throws if the
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notification_setting);

        context = getApplicationContext();
        // Settings are built before the setup calls below, which read the stored type, style and
        // flag from them.
        quickToolPreferences = new QuickToolSettings(context);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra is concatenated as the text null, e.g.
            // setting/quick_tool/notification_setting/show/from/null; a null intent skips the
            // touch entirely.
            String referrer = intent.getStringExtra("param_referrer");
            new TouchSender(context)
                    .touch("setting/quick_tool/notification_setting/show/from/" + referrer);
        }

        //クイックモード引きだしON/OFF
        quickToolToggleLayout = (RelativeLayout) findViewById(R.id.LayoutQuickToolToggle);
        ((TextView) quickToolToggleLayout.findViewById(R.id.TextTitle)).setText(R.string.quick_tool_on);
        // Only the title shows in this row. Below, the toggle gets its stored state before its
        // listener is attached, so restoring that state fires no change event.
        quickToolToggleLayout.findViewById(R.id.TextDescription).setVisibility(View.GONE);
        ((ToggleButton) quickToolToggleLayout.findViewById(R.id.ToggleState))
                .setChecked(quickToolPreferences.isQuickToolOn());
        ((ToggleButton) quickToolToggleLayout.findViewById(R.id.ToggleState))
                .setOnCheckedChangeListener(new AutoBatterySaveSwitchListener(this));

        setupQuickToolOptions();
        setupBatteryLogOptions();

        // Both groups follow the one quick tool flag and are applied after setup, because
        // setClickable(false) only sticks once setOnClickListener, which makes a view clickable,
        // has already run.
        setQuickToolEnabled(quickToolPreferences.isQuickToolOn());
        // The battery log options have no switch of their own; they are greyed whenever the quick
        // tool flag is off.
        setBatteryLogEnabled(quickToolPreferences.isQuickToolOn());

    }

    @Override
    protected void onResume() {
        super.onResume();
        SmartBeatHelper.notifyResume(this);
        YStApplication.trackPageView(this, "2080402398");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartBeatHelper.notifyPause(this);
    }

    /***************************************
     * クイックモード引きだしの表示切替
     **************************************/
    private void setupQuickToolOptions() {
        findViewById(R.id.BtnClose).setOnClickListener(new FinishClickListener(this));

        // テキスト設定
        ((TextView)findViewById(R.id.simple_notification).findViewById(R.id.TextDescriptionSimpleNotification))
                .setText(context.getString(R.string.quick_tool_example_simple));
        ((TextView)findViewById(R.id.quick_tool_black).findViewById(R.id.TextDescriptionQuickToolBlack))
                .setText(context.getString(R.string.quick_tool_example_bk));
        ((TextView)findViewById(R.id.quick_tool_white).findViewById(R.id.TextDescriptionQuickToolWhite))
                .setText(context.getString(R.string.quick_tool_example_wh));

        // 画像設定
        ((ImageView)findViewById(R.id.simple_notification).findViewById(R.id.ImageIconSimpleNotification))
                .setImageResource(R.drawable.qt_simple_image);
        ((ImageView)findViewById(R.id.quick_tool_black).findViewById(R.id.ImageIconQuickToolBlack))
                .setImageResource(R.drawable.qt_black_image);
        ((ImageView)findViewById(R.id.quick_tool_white).findViewById(R.id.ImageIconQuickToolWhite))
                .setImageResource(R.drawable.qt_white_image);

        // ラジオボタン
        RadioButton radioSimple = (RadioButton)findViewById(R.id.simple_notification)
                .findViewById(R.id.RadioButtonSimpleNotification);
        RadioButton radioBk = (RadioButton)findViewById(R.id.quick_tool_black)
                .findViewById(R.id.RadioButtonQuickToolBlack);
        RadioButton radioWh = (RadioButton)findViewById(R.id.quick_tool_white)
                .findViewById(R.id.RadioButtonQuickToolWhite);

        // リスナー
        findViewById(R.id.simple_notification).setOnClickListener(new ModeForwardClickListener(this, radioSimple));
        // A tap anywhere on a row goes to a listener built with that row's own radio button; each
        // row uses a different listener class.
        findViewById(R.id.quick_tool_black).setOnClickListener(new BrowserForwardClickListener(this, radioBk));
        findViewById(R.id.quick_tool_white).setOnClickListener(new WidgetForwardClickListener(this, radioWh));

        // ラジオボタン選択
        radioSimple.setOnClickListener(new ThirdOptionRadioListener(this, radioSimple, radioBk, radioWh));
        // Each radio's listener receives all three buttons in the same order, simple, black,
        // white, whichever button it is attached to.
        radioBk.setOnClickListener(new FirstOptionRadioListener(this, radioSimple, radioBk, radioWh));
        radioWh.setOnClickListener(new SecondOptionRadioListener(this, radioSimple, radioBk, radioWh));

        // 初期ラジオボタン選択表示 (0: 黒, 1: 白, 2: シンプル)
        switch (quickToolPreferences.getNotificationType()) {
            // Stored type 0 selects black, 1 selects white and 2 selects simple. For example, a
            // stored 1 calls radioWh.performClick, which checks that radio and runs its click
            // listener as if it had been tapped.
            case 0:
                radioBk.performClick();
                break;
            case 1:
                radioWh.performClick();
                break;
            case 2:
                radioSimple.performClick();
                break;
            // Any other stored value selects nothing, leaving the radios as the layout declared
            // them.
            default:
                break;
        }
    }

    /**
     * Save selected quick tool mode
     */
    void saveQuickToolMode(final int mode) {
        // mode uses the numbering that the switch in setupQuickToolOptions reads back: 0 black, 1
        // white, 2 simple.
        quickToolPreferences.setNotificationType(mode);
        // The refresh is requested after the write, and on every save.
        QuickToolManager.getInstance(context).updateNotification();
    }

    private void setupBatteryLogOptions() {
        batteryLogMenuLayout = (RelativeLayout) findViewById(R.id.LayoutShowBatteryLogMenu);
        // The header row shows only its description; its title here and its toggle below are
        // hidden.
        batteryLogMenuLayout.findViewById(R.id.TextTitle).setVisibility(View.GONE);
        ((TextView) batteryLogMenuLayout.findViewById(R.id.TextDescription))
                .setText(R.string.setting_name_show_battery_log_menu_description);
        // The header needs no toggle because this section is enabled from the quick tool flag.
        batteryLogMenuLayout.findViewById(R.id.ToggleState).setVisibility(View.GONE);

        // テキスト設定
        ((TextView)findViewById(R.id.LayoutShowBatteryLogBatteryRemainPercent)
          .findViewById(R.id.TextDescriptionBatteryRemainPercent))
        .setText(R.string.setting_name_show_battery_log_menu_battery_remain_percent);
        ((TextView)findViewById(R.id.LayoutShowBatteryLogBatteryDecreaseSpeed)
          .findViewById(R.id.TextDescriptionBatteryDecreaseSpeed))
        .setText(R.string.setting_name_show_battery_log_menu_battery_decrease_speed);

        // 画像設定
        ((ImageView)findViewById(R.id.LayoutShowBatteryLogBatteryRemainPercent)
           .findViewById(R.id.ImageIconBatteryRemainPercent))
         .setImageResource(R.drawable.qt_ic_battery_sample);
        ((ImageView)findViewById(R.id.LayoutShowBatteryLogBatteryDecreaseSpeed)
           .findViewById(R.id.ImageIconBatteryDecreaseSpeed))
         .setImageResource(R.drawable.not_status_icn_green);

        // ラジオボタン
        RadioButton radioRemainPercent = (RadioButton)findViewById(R.id.LayoutShowBatteryLogBatteryRemainPercent)
            .findViewById(R.id.RadioButtonBatteryRemainPercent);
        RadioButton radioDecreaseSpeed = (RadioButton)findViewById(R.id.LayoutShowBatteryLogBatteryDecreaseSpeed)
            .findViewById(R.id.RadioButtonBatteryDecreaseSpeed);

        // リスナー
        findViewById(R.id.LayoutShowBatteryLogBatteryRemainPercent)
            .setOnClickListener(new SettingForwardClickListener(this, radioRemainPercent));
        // As with the style rows, each battery log row's listener is built with that row's own
        // radio.
        findViewById(R.id.LayoutShowBatteryLogBatteryDecreaseSpeed)
            .setOnClickListener(new DefaultForwardClickListener(this, radioDecreaseSpeed));

        // ラジオボタン選択
        radioDecreaseSpeed
            .setOnClickListener(new DecreaseSpeedRadioListener(this, radioDecreaseSpeed, radioRemainPercent));
        // Each radio listener gets its own button first and the other button second.
        radioRemainPercent
            .setOnClickListener(new RemainPercentRadioListener(this, radioRemainPercent, radioDecreaseSpeed));

        NotificationIconStyle style = quickToolPreferences.getNotificationIconStyle();
        // Only DECREASE_SPEED selects the decrease speed radio; any other stored style falls back
        // to remaining percent. Calling equals on the constant keeps a null style from throwing.
        if (NotificationIconStyle.DECREASE_SPEED.equals(style)) {
            radioDecreaseSpeed.performClick();
        } else {
            radioRemainPercent.performClick();
        }

    }

    void saveBatteryLogMode(final NotificationIconStyle mode) {
        // Same write-then-refresh order as saveQuickToolMode, here for the icon style.
        quickToolPreferences.setNotificationIconStyle(mode);
        QuickToolManager.getInstance(context).updateNotification();
    }

    void setBatteryLogEnabled(final boolean enabled) {
        // Enabled uses greys 51 for the title and 85 for the description; disabled uses 147 and
        // 181. The title greys match those in setQuickToolEnabled.
        if (enabled) {
            // title
            ((TextView) findViewById(R.id.LayoutShowBatteryLogMenuTitle)).setTextColor(
                Color.rgb(51, 51, 51));
            ((TextView) batteryLogMenuLayout.findViewById(R.id.TextDescription))
                    .setTextColor(Color.rgb(85, 85, 85));
        } else {
            // title
            ((TextView) findViewById(R.id.LayoutShowBatteryLogMenuTitle)).setTextColor(
                Color.rgb(147, 147, 147));
            ((TextView) batteryLogMenuLayout.findViewById(R.id.TextDescription))
                    .setTextColor(Color.rgb(181, 181, 181));
        }

        RelativeLayout layoutRemainPercent =
                (RelativeLayout) findViewById(R.id.LayoutShowBatteryLogBatteryRemainPercent);
        RelativeLayout layoutDecreaseSpeed =
                (RelativeLayout) findViewById(R.id.LayoutShowBatteryLogBatteryDecreaseSpeed);
        // Rows stop taking taps, and their texts and radios are disabled so a radio cannot be
        // tapped directly either. This must follow the listener setup, since setOnClickListener
        // makes a view clickable again.
        layoutRemainPercent.setClickable(enabled);
        layoutDecreaseSpeed.setClickable(enabled);
        layoutRemainPercent.findViewById(R.id.TextDescriptionBatteryRemainPercent).setEnabled(enabled);
        layoutDecreaseSpeed.findViewById(R.id.TextDescriptionBatteryDecreaseSpeed).setEnabled(enabled);
        layoutRemainPercent.findViewById(R.id.RadioButtonBatteryRemainPercent).setEnabled(enabled);
        layoutDecreaseSpeed.findViewById(R.id.RadioButtonBatteryDecreaseSpeed).setEnabled(enabled);
    }

    /**
     * Greys the style section like setBatteryLogEnabled, but swaps each image for an off_ drawable
     * instead of recoloring it; the enabled images are the same ones setupQuickToolOptions first
     * set.
     */
    final void setQuickToolEnabled(final boolean enabled) {
        TextView quickToolTitle = (TextView) findViewById(R.id.quick_tool_title);
        RelativeLayout simpleNotification = (RelativeLayout) findViewById(R.id.simple_notification);
        RelativeLayout quickToolBlack = (RelativeLayout) findViewById(R.id.quick_tool_black);
        RelativeLayout quickToolWhite = (RelativeLayout) findViewById(R.id.quick_tool_white);

        ImageView ImageIconSimpleNotification =
                (ImageView)simpleNotification.findViewById(R.id.ImageIconSimpleNotification);
        ImageView ImageIconQuickToolBlack =
                (ImageView)quickToolBlack.findViewById(R.id.ImageIconQuickToolBlack);
        ImageView ImageIconQuickToolWhite =
                (ImageView)quickToolWhite.findViewById(R.id.ImageIconQuickToolWhite);

        if (enabled) {
            // title
            quickToolTitle.setTextColor(Color.rgb(51, 51, 51));

            // normal image
            ImageIconSimpleNotification.setImageResource(R.drawable.qt_simple_image);
            ImageIconQuickToolBlack.setImageResource(R.drawable.qt_black_image);
            ImageIconQuickToolWhite.setImageResource(R.drawable.qt_white_image);
        } else {
            // title
            quickToolTitle.setTextColor(Color.rgb(147, 147, 147));

            // lighter image
            ImageIconSimpleNotification.setImageResource(R.drawable.off_qt_simple_image);
            ImageIconQuickToolBlack.setImageResource(R.drawable.off_qt_black_image);
            ImageIconQuickToolWhite.setImageResource(R.drawable.off_qt_white_image);
        }

        // set enabled
        simpleNotification.setClickable(enabled);
        // All three rows, texts and radios are switched together, so no style can be picked by
        // tapping while the section is disabled.
        quickToolBlack.setClickable(enabled);
        quickToolWhite.setClickable(enabled);

        simpleNotification.findViewById(R.id.TextDescriptionSimpleNotification).setEnabled(enabled);
        quickToolBlack.findViewById(R.id.TextDescriptionQuickToolBlack).setEnabled(enabled);
        quickToolWhite.findViewById(R.id.TextDescriptionQuickToolWhite).setEnabled(enabled);

        simpleNotification.findViewById(R.id.RadioButtonSimpleNotification).setEnabled(enabled);
        quickToolBlack.findViewById(R.id.RadioButtonQuickToolBlack).setEnabled(enabled);
        quickToolWhite.findViewById(R.id.RadioButtonQuickToolWhite).setEnabled(enabled);
    }
}
