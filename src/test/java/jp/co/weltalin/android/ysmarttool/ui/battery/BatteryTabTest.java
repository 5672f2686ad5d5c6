package jp.co.weltalin.android.ysmarttool.ui.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.service.BatterySaveServiceTest;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

/**
 * The battery tab from the home: panel, auto-save switch, inner tabs, manual switches, info and
 * settings, tutorial, campaign, charge sessions. Native graphics as the start has them, so these
 * tests share its sandbox (and the stand-in server's record of what it received).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class BatteryTabTest {
    /**
     * Set by setUp, and replaced in the tutorial tests, which call device again with the tutorial
     * not done.
     */
    Application app;

    /**
     * Indexed by digit, so LEVEL[d] is the charge-digit image for d; level 15 shows LEVEL[1] in
     * the tens place and LEVEL[5] in the ones place.
     */
    static final int[] LEVEL = {R.drawable.bat_battery_digit_charge_0, R.drawable.bat_battery_digit_charge_1,
            R.drawable.bat_battery_digit_charge_2, R.drawable.bat_battery_digit_charge_3, R.drawable.bat_battery_digit_charge_4,
            R.drawable.bat_battery_digit_charge_5, R.drawable.bat_battery_digit_charge_6, R.drawable.bat_battery_digit_charge_7,
            R.drawable.bat_battery_digit_charge_8, R.drawable.bat_battery_digit_charge_9};
    /**
     * The time digits in the same 0 to 9 order; shownTime searches this array to turn images back
     * into numbers.
     */
    static final int[] TIME = {R.drawable.bat_battery_digit_time_0, R.drawable.bat_battery_digit_time_1,
            R.drawable.bat_battery_digit_time_2, R.drawable.bat_battery_digit_time_3, R.drawable.bat_battery_digit_time_4,
            R.drawable.bat_battery_digit_time_5, R.drawable.bat_battery_digit_time_6, R.drawable.bat_battery_digit_time_7,
            R.drawable.bat_battery_digit_time_8, R.drawable.bat_battery_digit_time_9};

    /** Singletons that keep a context are dropped, so no test sees another test's application. */
    @org.junit.After
    public void forget() throws Exception {
        BatterySaveServiceTest.resetSingletons();
        // The campaign manager is created with an activity and its fragment manager, so its static
        // instance is cleared by reflection to stop it holding an earlier test's home.
        java.lang.reflect.Field f = jp.co.weltalin.android.ysmarttool.campaign.CampaignManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Fresh singletons, a device with the tutorial done (unless a test wants it) and a battery. */
    static Application device(int level, boolean tutorialDone) throws Exception {
        // forget uses no instance state, so a throwaway instance can run it from this static
        // helper before the application is read.
        new BatteryTabTest().forget();
        Application app = RuntimeEnvironment.getApplication();
        // Brightness 128 is the value at which the manual brightness switch starts out off.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // Integer.MAX_VALUE is the finished step (skipping the welcome also stores it) and 1
        // starts at the welcome; commit writes the value before the home opens and reads it.
        app.getSharedPreferences("tutorial_info", 0).edit().putInt("step", tutorialDone ? Integer.MAX_VALUE : 1).commit();
        battery(level, false);
        return app;
    }

    static void battery(int level, boolean charging) {
        // The broadcast is sticky, so a receiver registered later, such as the tab when it opens,
        // still gets the latest state; scale 100 makes level a percentage, and status 2 or 3 with
        // plugged 1 or 0 are BatteryManager's charging or discharging and AC or unplugged.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("status", charging ? 2 : 3)
                .putExtra("plugged", charging ? 1 : 0));
    }

    /** The home among the screens the start opened (an update notice may stand above it). */
    static android.support.v4.app.FragmentActivity home(Start.Screen s) {
        // Returns the first home activity that was opened; the error lists what was opened
        // instead, for the case where only another screen came up.
        for (Activity a : s.activities) {
            if (a instanceof jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity) return (android.support.v4.app.FragmentActivity) a;
        }
        throw new AssertionError("no home among " + s.activities);
    }

    static BatteryFragment tab(Activity a) {
        // The tab is whatever fragment fills R.id.content; the cast fails if another fragment is
        // there.
        return (BatteryFragment) ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.content);
    }

    static int res(View v) {
        ImageView i = (ImageView) v;
        // Returns the resource id the image's drawable was created from, or 0 when there is no
        // drawable, which matches no real resource.
        return i.getDrawable() == null ? 0 : shadowOf(i.getDrawable()).getCreatedFromResId();
    }

    static int bg(View v) {
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The remaining-time panel as hh:mm, read from its digit images. */
    static String shownTime(View root) {
        // Hour tens, hour ones, minute tens, minute ones; a colon is added after the second digit.
        int[] ids = {R.id.imgHourTen, R.id.imgHourOne, R.id.imgMinuteTen, R.id.imgMinuteOne};
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            int r = res(root.findViewById(ids[i]));
            // An image not found in TIME appends nothing, so the string comes out shorter and the
            // comparison fails; images 0, 3, 4, 5 give "03:45".
            for (int d = 0; d < 10; d++) if (TIME[d] == r) b.append(d);
            if (i == 1) b.append(':');
        }
        return b.toString();
    }

    static String hhmm(long ms) {
        // The hours are capped at 99 to fit two digits, and the minutes are the whole minutes mod
        // 60; 5,400,000 ms gives 1 hour and 90 % 60 = 30, so "01:30".
        return String.format("%02d:%02d", Math.min(99, ms / 3600000), ms / 60000 % 60);
    }

    static void tap(View v) {
        // Real down and up events at (1, 1), one millisecond apart, reach touch listeners that
        // performClick would bypass; the main looper is then idled so posted work runs.
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 1f, 1f, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper();
    }

    /** Whether an RD touch whose path starts so reached the stand-in server since the given count. */
    static boolean touched(String path, int from) throws InterruptedException {
        // the app's one background worker carries the touch after what was queued before it
        for (int wait = 0; wait < 200; wait++) {
            // The list is fetched again on every pass and scanned from the index given, so earlier
            // requests are ignored; the search gives up after 200 passes of 100 ms, about 20 s.
            java.util.List<stubs.StubServer.Request> all = stubs.StubServer.received();
            for (int i = from; i < all.size(); i++) if (all.get(i).path.startsWith(path)) return true;
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(); // the worker may wait on the main thread
        }
        return false;
    }

    /** The host's frames for a popup's fade-out (Robolectric draws no popup window). */
    static void fadeOut(android.view.ViewGroup balloon) {
        android.view.animation.Animation fade = balloon.getLayoutAnimation().getAnimation();
        long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        // The first call starts the animation; the second, 10 s later, is past its end, provided
        // it lasts under 10 s, so it finishes and its end listener can run when the caller next
        // idles the looper.
        fade.getTransformation(now, new android.view.animation.Transformation());
        fade.getTransformation(now + 10000, new android.view.animation.Transformation());
    }

    @Before
    public void setUp() throws Exception {
        stubs.StubServer.start();
        // Level 15, unplugged, tutorial finished: the low-battery state that the panel and switch
        // tests expect.
        app = device(15, true);
    }

    @Test
    public void panelShowsLevelMeterAndRemainingTimeAndFollowsTheBattery() throws Exception {
        Activity home = home(Start.run(Start.intent(null, null, null)));
        BatteryFragment tab = tab(home);
        View root = tab.getView();
        RemainTimeEstimator estimator = RemainTimeEstimator.getInstance(app);

        assertEquals(LEVEL[1], res(root.findViewById(R.id.ImageBatteryLevelTen)));
        assertEquals(LEVEL[5], res(root.findViewById(R.id.ImageBatteryLevelOne)));
        // below 20 the meter is red and 15 % of the battery's width
        assertEquals(R.drawable.bat_battery_bg_red, res(root.findViewById(R.id.ImageBatteryBg)));
        View meter = root.findViewById(R.id.ImageBatteryMeter);
        assertEquals(R.drawable.bat_battery_bg_charge_red, bg(meter));
        // The width is only nonzero once the tab has been laid out, which the native graphics mode
        // gives.
        int full = root.findViewById(R.id.ImageBatteryBg).getWidth();
        assertTrue(full > 0);
        // The meter's width is the level's share of the full width, truncated; with a full width
        // of 200, level 15 gives 30.
        assertEquals((int) (full * 0.15f), meter.getLayoutParams().width);
        // The expected text is built from the estimator's own value, so only the conversion to
        // digits is tested.
        assertEquals(hhmm(estimator.getEstimate()), shownTime(root));

        // the battery broadcast moves the panel while the tab is shown
        battery(55, false);
        // Idling delivers the broadcast to the tab's receiver before the panel is read.
        Start.idle();
        assertEquals(LEVEL[5], res(root.findViewById(R.id.ImageBatteryLevelTen)));
        assertEquals(R.drawable.bat_battery_bg_blue, res(root.findViewById(R.id.ImageBatteryBg)));
        assertEquals(R.drawable.bat_battery_bg_charge_blue, bg(meter));
        assertEquals(hhmm(estimator.getEstimate()), shownTime(root));
        battery(35, false);
        Start.idle();
        // At 35 the meter is yellow, between the red shown at 15 and the blue shown at 55.
        assertEquals(R.drawable.bat_battery_bg_charge_yellow, bg(meter));
        battery(95, false);
        Start.idle();
        assertEquals(R.drawable.bat_battery_full_blue, res(root.findViewById(R.id.ImageBatteryBg)));
        // At 95 the full image replaces the background, and the meter's width drops to 0.
        assertEquals(0, meter.getLayoutParams().width);
    }

    @Test
    public void autoSaveSwitchSavesStartsServiceSchedulesAlarmsAndAnimates() throws Exception {
        Activity home = home(Start.run(Start.intent(null, null, null)));
        BatteryFragment tab = tab(home);
        View root = tab.getView();
        // The request count and the cleared service list make the checks below see only what this
        // tap causes.
        int sent = stubs.StubServer.received().size();
        shadowOf(app).clearStartedServices();

        tap(root.findViewById(R.id.ViewClickOn));
        assertTrue(AppPreferences.getInstance().getBoolean(app, "auto_battery_save"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("change_auto_battery_save", service.getAction());
        assertEquals(jp.co.weltalin.android.ysmarttool.service.YStBatterySaveService.class.getName(),
                service.getComponent().getClassName());
        // auto-save: the meter turns green, the estimate grows by 30 %
        assertEquals(R.drawable.bat_battery_bg_charge_green, bg(root.findViewById(R.id.ImageBatteryMeter)));
        // the "on" animation: the message slides, the remaining time counts up by the 30 % gain and
        // the minutes popup shows it; when the popup has faded out the text reads "on"
        long end = RemainTimeEstimator.getInstance(app).getEstimate();
        // The start value undoes the 30 % gain, and the gain is worked out from the hour and
        // minute fields as the counters show them; with end 5,200,000 ms, start is 4,000,000, so
        // (1 - 1) * 60 + 26 - 6 = 20 minutes.
        long start = (long) (end / 1.3);
        long gain = (end / 3600000 - start / 3600000) * 60 + end / 60000 % 60 - start / 60000 % 60;
        // Three seconds of looper time let the slide and count-up steps run until the popup is
        // showing.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View balloon = popup.getContentView();
        assertEquals(String.valueOf(gain), ((android.widget.TextView) balloon.findViewById(R.id.TextCountUp)).getText().toString());
        fadeOut((android.view.ViewGroup) balloon);
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        assertEquals(R.drawable.bat_battery_txt_on, res(root.findViewById(R.id.ImageBatteryText)));
        assertTrue(touched("/track/auto_battery_save/switch_on/", sent));

        // off: saved, service told again, the long-interval reminder alarms come back
        shadowOf(app).clearStartedServices();
        tap(root.findViewById(R.id.ViewClickOff));
        assertFalse(AppPreferences.getInstance().getBoolean(app, "auto_battery_save"));
        // Turning the switch off starts the service again with the same action as turning it on.
        assertEquals("change_auto_battery_save", shadowOf(app).getNextStartedService().getAction());
        android.app.AlarmManager am = (android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        assertFalse(shadowOf(am).getScheduledAlarms().isEmpty());
        // Once auto-save is off the meter returns to red, since the level is still 15.
        assertEquals(R.drawable.bat_battery_bg_charge_red, bg(root.findViewById(R.id.ImageBatteryMeter)));

        // on again under API 15: the popup closes by a timer, with no fade, and the text still turns "on"
        tap(root.findViewById(R.id.ViewClickOn));
        // SDK_INT is forced to 15 only for these three seconds, and the finally block restores it
        // so that later code and tests see the real value even if idling throws.
        int sdk = android.os.Build.VERSION.SDK_INT;
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 15);
        try {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
        // Another three seconds at the real SDK level let the timer that closes the popup run.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(R.drawable.bat_battery_txt_on, res(root.findViewById(R.id.ImageBatteryText)));
    }

    @Test
    public void mottoLinkOpensTheDetailTabAndTheTabsSwitch() throws Exception {
        // The battery/motto deep link opens the tab with its detail segment selected.
        Activity home = home(Start.run(Start.intent(Intent.ACTION_VIEW, "yjsmarttool://battery/motto", null)));
        BatteryFragment tab = tab(home);
        // The inner tabs are child fragments in R.id.LayoutSegment, so the tab's child fragment
        // manager is asked, not the activity's.
        Fragment segment = tab.getChildFragmentManager().findFragmentById(R.id.LayoutSegment);
        assertTrue(String.valueOf(segment), segment instanceof ManualBatterySaveFragment);
        assertNotNull(tab.getView().findViewById(R.id.LayoutWifiSetting));

        tab.getView().findViewById(R.id.ImageButtonTabLeft).performClick();
        // Idling commits the fragment transaction that swaps the segment.
        ShadowLooper.idleMainLooper();
        segment = tab.getChildFragmentManager().findFragmentById(R.id.LayoutSegment);
        assertTrue(String.valueOf(segment), segment instanceof BatterySaveFragment);
        assertNotNull(tab.getView().findViewById(R.id.ViewClickOn));
    }
    static String toast() {
        // Reads the most recent toast text that Robolectric recorded.
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    static int popupMinutes(Application app) {
        android.widget.PopupWindow p = shadowOf(app).getLatestPopupWindow();
        assertTrue(p.isShowing());
        // Asserts that the latest popup is showing, then parses its number; a non-numeric text
        // throws NumberFormatException.
        return Integer.parseInt(((android.widget.TextView) p.getContentView().findViewById(R.id.TextCountUp)).getText().toString());
    }

    @Test
    public void manualSwitchesChangeTheDeviceAndShowTheMinutesGained() throws Exception {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        android.media.AudioManager audio = (android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Wi-Fi, sync and the ringer are set to on or normal first, so each switch below starts in
        // its on state.
        wifi.setWifiEnabled(true);
        android.content.ContentResolver.setMasterSyncAutomatically(true);
        audio.setRingerMode(android.media.AudioManager.RINGER_MODE_NORMAL);
        Activity home = home(Start.run(Start.intent(Intent.ACTION_VIEW, "yjsmarttool://battery/motto", null)));
        View root = tab(home).getView();
        RemainTimeEstimator estimator = RemainTimeEstimator.getInstance(app);
        long before = estimator.getEstimate();
        long share = estimator.getTimeForEightPercent();
        // The switch's share in whole minutes; a share of 1,500,000 ms gives 25.
        int minutes = (int) (share / 60000);

        // Wi-Fi on -> off: the device follows, the remaining time grows by the switch's share,
        // the switch shows its minutes in the "off" digits and the minutes popup shows the gain
        View wifiSwitch = root.findViewById(R.id.LayoutWifiSetting);
        assertEquals(R.drawable.bat_self_btn_on, res(wifiSwitch.findViewById(R.id.imgSwitch)));
        wifiSwitch.performClick();
        Start.idle();
        assertFalse(wifi.isWifiEnabled());
        assertEquals("Wi-FiをOFFにしました", toast());
        assertEquals(R.drawable.bat_self_btn_off, res(wifiSwitch.findViewById(R.id.imgSwitch)));
        // The ones digit of the minutes picks the frame; with 25 minutes that is index 5, and the
        // assertion after it relies on the off-digit images having consecutive ids.
        assertEquals(jp.co.weltalin.android.ysmarttool.AnimationFrames.frameIdsFirst[minutes % 10],
                res(wifiSwitch.findViewById(R.id.imgDigitOne)));
        assertEquals(R.drawable.bat_self_digit_off_0 + minutes % 10, res(wifiSwitch.findViewById(R.id.imgDigitOne)));
        assertEquals(hhmm(before + share), shownTime(root));
        int shown = popupMinutes(app);
        // The popup may show the truncated minutes or one more.
        assertTrue(shown + " for " + minutes, shown == minutes || shown == minutes + 1);

        // refused by the device: the switch goes back, with a toast
        shadowOf(wifi).setAccessWifiStatePermission(false);
        wifiSwitch.performClick();
        Start.idle();
        assertEquals("Wi-Fiを変更できませんでした。", toast());
        shadowOf(wifi).setAccessWifiStatePermission(true);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.bat_self_btn_off, res(wifiSwitch.findViewById(R.id.imgSwitch)));

        root.findViewById(R.id.LayoutSyncSetting).performClick();
        assertFalse(android.content.ContentResolver.getMasterSyncAutomatically());
        assertEquals("同期をOFFにしました", toast());

        root.findViewById(R.id.LayoutSoundSetting).performClick();
        assertEquals(android.media.AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals("マナーモードにしました", toast());

        // brightness 128 shows "off"; on sets 85 % on the device and the window
        View brightness = root.findViewById(R.id.LayoutBrightnessSetting);
        assertEquals(R.drawable.bat_self_btn_off, res(brightness.findViewById(R.id.imgSwitch)));
        brightness.performClick();
        // 85 % of 255 is 216.75, which is stored as 216; the window gets 0.85 directly.
        assertEquals(216, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.85f, home.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("画面を明るくしました", toast());

        android.bluetooth.BluetoothAdapter bt = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        // The emulated adapter may start on or off, so the expected state and toast are derived
        // from its starting state.
        boolean btOn = bt.isEnabled();
        root.findViewById(R.id.LayoutBluetoothSetting).performClick();
        assertEquals(!btOn, bt.isEnabled());
        assertEquals("Bluetoothを" + (btOn ? "OFF" : "ON") + "にしました", toast());

        // GPS is never switched here: a dialog sends the user to the location settings
        View gps = root.findViewById(R.id.LayoutGpsSetting);
        // The switch image is recorded first so the test can show that tapping GPS leaves it
        // unchanged.
        int gpsImage = res(gps.findViewById(R.id.imgSwitch));
        gps.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(gpsImage, res(gps.findViewById(R.id.imgSwitch)));
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }
    @Test
    public void infoDialogAndSettingsButton() throws Exception {
        android.support.v4.app.FragmentActivity home =
                home(Start.run(Start.intent(null, null, null)));
        View root = tab(home).getView();
        root.findViewById(R.id.LayoutAutoBatterySaveInfo).performClick();
        ShadowLooper.idleMainLooper();
        // The info dialog is added under the tag "dialog", which the tutorial test also uses to
        // find it.
        BatteryInfoDialogFragment info = (BatteryInfoDialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
        android.app.Dialog d = info.getDialog();
        assertTrue(d.isShowing());
        assertTrue(d.findViewById(R.id.TextTitle).isShown());
        assertTrue(d.findViewById(R.id.LayoutImages).isShown());
        assertEquals(app.getString(R.string.dialog_battery_auto_save_info_desc),
                ((android.widget.TextView) d.findViewById(R.id.TextDesc)).getText().toString());
        d.findViewById(R.id.BtnClose).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        // Close removes the fragment, not just the dialog, so the tag is no longer found.
        assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("dialog"));

        root.findViewById(R.id.LayoutAutoBatterySaveSetting).performClick();
        assertEquals(jp.co.weltalin.android.ysmarttool.ui.activity.YStAutoBatterySettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper until the tutorial's background pause has handed over, or 6 s pass. */
    static jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialLayout waitFor(BatteryFragment tab, Class<?> step)
            throws InterruptedException {
        // The handover follows a pause on a background thread, so the wait uses real sleeps with
        // the main looper idled between them, 60 tries of 100 ms.
        for (int i = 0; i < 60 && !step.isInstance(tab.getTutorialLayout()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(String.valueOf(tab.getTutorialLayout()), step.isInstance(tab.getTutorialLayout()));
        return tab.getTutorialLayout();
    }

    static int step(Application app) {
        // The stored tutorial step, or 1 when none is stored.
        return app.getSharedPreferences("tutorial_info", 0).getInt("step", 1);
    }

    @Test
    public void mainTutorialFollowsTheSwitchInfoTabAndManualActions() throws Exception {
        // Level 50 with the tutorial not done, so the home opens on the welcome dialog.
        app = device(50, false);
        android.support.v4.app.FragmentActivity home =
                home(Start.run(Start.intent(null, null, null)));
        BatteryFragment tab = tab(home);
        View root = tab.getView();
        // At step 1 the tutorial layout is the welcome dialog fragment.
        android.support.v4.app.DialogFragment welcome = (android.support.v4.app.DialogFragment) tab.getTutorialLayout();
        assertTrue(welcome.getDialog().isShowing());
        welcome.getDialog().findViewById(R.id.TextNext).performClick();
        ShadowLooper.idleMainLooper();
        View push = (View) waitFor(tab, jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.PushMainButtonTutorialLayout.class);
        assertTrue(push.isShown());
        assertEquals(2, step(app));

        // the switch hides the hint; after its pause the description step shows
        tap(root.findViewById(R.id.ViewClickOn));
        assertFalse(push.isShown());
        View desc = (View) waitFor(tab, jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.DescriptionAndSettingTutorialLayout.class);
        assertTrue(desc.isShown());
        assertEquals(3, step(app));

        // the info button moves it to the detail-tab hint
        root.findViewById(R.id.LayoutAutoBatterySaveInfo).performClick();
        ShadowLooper.idleMainLooper();
        ((android.support.v4.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
        waitFor(tab, jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.RecommendTabTutorialLayout.class);
        assertEquals(4, step(app));

        // the detail tab shows the manual-switch hint; a switch ends it with the optimize hint
        root.findViewById(R.id.ImageButtonTabRight).performClick();
        ShadowLooper.idleMainLooper();
        View manual = (View) waitFor(tab, jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.ManualBatterySaveTutorialLayout.class);
        assertTrue(manual.isShown());
        assertEquals(5, step(app));
        // Any manual switch counts as the manual action; the sound switch is used here.
        tab.getView().findViewById(R.id.LayoutSoundSetting).performClick();
        waitFor(tab, jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.RecommendOptTutorialLayout.class);
        assertTrue(jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialManager.getInstance().isFinished(app));
    }

    @Test
    public void skippingTheWelcomeFinishesTheTutorial() throws Exception {
        app = device(50, false);
        BatteryFragment tab = tab(home(Start.run(Start.intent(null, null, null))));
        android.support.v4.app.DialogFragment welcome = (android.support.v4.app.DialogFragment) tab.getTutorialLayout();
        welcome.getDialog().findViewById(R.id.TextSkip).performClick();
        ShadowLooper.idleMainLooper();
        // After the skip the dialog may be gone or merely hidden, and both pass.
        assertFalse(welcome.getDialog() != null && welcome.getDialog().isShowing());
        assertEquals(Integer.MAX_VALUE, step(app));
    }

    static java.util.Date day(int y, int m, int d) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // The month is 1-based here and 0-based in Calendar; noon keeps the day well away from
        // midnight, while the milliseconds keep their current value.
        c.set(y, m - 1, d, 12, 0, 0);
        return c.getTime();
    }

    static android.app.AlertDialog campaign(android.support.v4.app.FragmentActivity a) {
        // Idling first commits any pending dialog transaction; a fragment tagged "dialog" that is
        // not a campaign dialog gives null.
        ShadowLooper.idleMainLooper();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("dialog");
        return f instanceof jp.co.weltalin.android.ysmarttool.campaign.CampaignDialog
                ? (android.app.AlertDialog) ((android.support.v4.app.DialogFragment) f).getDialog() : null;
    }

    @Test
    public void campaignDialogOnlyInsideItsWindow() throws Exception {
        android.support.v4.app.FragmentActivity home =
                home(Start.run(Start.intent(null, null, null)));
        // today is outside the window: the tab showed nothing
        assertEquals(null, campaign(home));
        jp.co.weltalin.android.ysmarttool.campaign.CampaignManager m =
                jp.co.weltalin.android.ysmarttool.campaign.CampaignManager.getInstance(home, home.getSupportFragmentManager());
        // Both of these days fall outside the campaign window, so nothing shows.
        m.showIfEligible(day(2015, 3, 8));
        m.showIfEligible(day(2015, 3, 30));
        assertEquals(null, campaign(home));

        m.showIfEligible(day(2015, 3, 9));
        android.app.AlertDialog d = campaign(home);
        assertEquals("応募する", d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("応募しない", d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // later: it closes and may come back
        d.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(null, campaign(home));
        assertTrue(m.shouldShow());
        // A second day inside the window shows the dialog again.
        m.showIfEligible(day(2015, 3, 29));
        // apply: the entry page opens and the dialog does not come back
        campaign(home).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent entry = shadowOf(home).getNextStartedActivity();
        assertEquals("http://campaign.example/entry/smarttool/", entry.getDataString());
        // After applying, the manager reports that the dialog should not show again.
        assertFalse(m.shouldShow());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chargeSessionsAreRecordedWhilePluggedIn() throws Exception {
        // Reads the static STORE list by reflection and empties it, so only records made in this
        // test are counted.
        java.lang.reflect.Field f = io.realm.b.class.getDeclaredField("STORE");
        f.setAccessible(true);
        java.util.List<Object> store = (java.util.List<Object>) f.get(null);
        store.clear();
        battery(50, true);
        // Plugged in at 50 before the connect broadcast, so 50 is the level the recording starts
        // from.
        Start.run(new Intent(Intent.ACTION_POWER_CONNECTED).setPackage(app.getPackageName()));
        // each battery change reaches the recorder: 50 is its baseline, 51 and 52 are saved, 51 again is not
        for (int level : new int[] {51, 51, 52}) {
            battery(level, true);
            ShadowLooper.idleMainLooper();
            // Each battery change starts a service; its intent is taken from the queue and run, so
            // the recorder sees that level.
            Start.run(shadowOf(app).getNextStartedService());
        }
        // Records are saved off the main thread, so the test waits up to 50 passes of 20 ms for
        // two of them.
        for (int i = 0; i < 50 && store.size() < 2; i++) Thread.sleep(20);
        assertEquals(2, store.size());
        jp.co.weltalin.android.ysmarttool.model.charging_time.ChargeRecord first =
                (jp.co.weltalin.android.ysmarttool.model.charging_time.ChargeRecord) store.get(0);
        jp.co.weltalin.android.ysmarttool.model.charging_time.ChargeRecord second =
                (jp.co.weltalin.android.ysmarttool.model.charging_time.ChargeRecord) store.get(1);
        assertEquals(51, first.getCount());
        // The 51 record is finished once 52 arrives, and the 52 record stays open while still
        // plugged in.
        assertTrue(first.isFinished());
        assertEquals(52, second.getCount());
        assertFalse(second.isFinished());

        int sent = stubs.StubServer.received().size();
        // Disconnecting stops the charging service and sends a battery_plug/disconnected tracking
        // request, which is looked for from the recorded count onward.
        Start.run(new Intent(Intent.ACTION_POWER_DISCONNECTED).setPackage(app.getPackageName()));
        assertEquals(jp.co.weltalin.android.ysmarttool.model.charging_time.WhileChargingService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(touched("/track/battery_plug/disconnected", sent));
    }
}
