/*
 * Drives YStBatterySaveService under Robolectric the way the system would: sticky battery
 * broadcasts, screen and power broadcasts, and start commands. The tests then check notifications,
 * Wi-Fi, sync, Bluetooth and ringer state. service() creates the service, and pump() plays the
 * system's part, sending each start request aimed at the battery service back to the same
 * controller and collecting the rest in others. send() and command() both end with pump(), so
 * every assertion sees the service after it has handled what it queued. resetSingletons is shared
 * with the other test classes so each starts from fresh preferences and estimator.
 */
package jp.co.weltalin.android.ysmarttool.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

/** The battery-save service, driven by the broadcasts and commands Android would deliver. */
@RunWith(RobolectricTestRunner.class)
public class BatterySaveServiceTest {
    Application app;
    NotificationManager nm;
    /** Services other than the battery service that the program asked to start. */
    final List<Intent> others = new ArrayList<Intent>();

    /** The app's singletons outlive a test's application: start each test from a fresh one. */
    public static void resetSingletons() throws Exception {
        // Nulls the private preferences field on the AppPreferences instance, then the static
        // instance field of RemainTimeEstimator, which needs a null target because it is static.
        java.lang.reflect.Field f = AppPreferences.class.getDeclaredField("preferences");
        f.setAccessible(true);
        f.set(AppPreferences.getInstance(), null);
        f = RemainTimeEstimator.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every test starts at 60 of 100, not charging, as a sticky broadcast that later
        // registrations receive at once.
        battery(60, false);
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    void battery(int level, boolean charging) {
        // Sticky, so a receiver registered later still gets the latest level; status 2 is charging
        // and 3 discharging in BatteryManager's codes.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", 100).putExtra("status", charging ? 2 : 3));
    }

    void prefs(String key, boolean value) {
        AppPreferences.getInstance().setBoolean(app, key, value);
    }

    void quickTool(boolean on, int type) {
        // Writes the quick tool switch and notification type straight into the file the app reads;
        // commit makes the change visible before the service runs.
        app.getSharedPreferences("quick_tool_file", 0).edit().putBoolean("is_quick_tool_on", on)
                .putInt("notification_type", type).commit();
    }

    ServiceController<YStBatterySaveService> service() {
        ServiceController<YStBatterySaveService> c = Robolectric.buildService(YStBatterySaveService.class).create();
        // a new registration gets the sticky battery broadcast at once
        app.sendStickyBroadcast(app.registerReceiver(null, new android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        // Delivers whatever creation and that broadcast queued before the controller is handed
        // back.
        pump(c);
        return c;
    }

    /** Android's part: the service's commands go to the running instance. */
    void pump(ServiceController<YStBatterySaveService> c) {
        Intent i;
        // Idles first so broadcasts and posted work run and their start requests are queued.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Loops until no start request is left, since a command may itself start more services;
        // each round idles again for the same reason.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent().getClassName().equals(YStBatterySaveService.class.getName())) {
                c.withIntent(i).startCommand(0, 1);
            } else {
                others.add(i);
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    void send(ServiceController<YStBatterySaveService> c, Intent intent) {
        // Battery changes go out sticky, as the system sends them, so the stored battery state
        // follows; other actions are ordinary broadcasts.
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            app.sendStickyBroadcast(intent);
        } else {
            app.sendBroadcast(intent);
        }
        pump(c);
    }

    void command(ServiceController<YStBatterySaveService> c, String action) {
        // Delivered straight to the controller rather than through startService, then pumped for
        // anything the command starts.
        c.withIntent(new Intent(app, YStBatterySaveService.class).setAction(action)).startCommand(0, 1);
        pump(c);
    }

    static View apply(Notification n, Context ctx) {
        // Inflates the notification's RemoteViews into a throwaway parent so its text can be read
        // and its buttons clicked.
        return n.contentView.apply(ctx, new FrameLayout(ctx));
    }

    @Test
    public void remainingTimeNotificationFromStart() throws Exception {
        quickTool(true, 2);
        // The expected text below is computed from the same estimate, so the check does not depend
        // on its value.
        Start.run(Start.intent(YStBatterySaveService.class.getName(), null, null).setAction("update_notification"));

        Notification n = shadowOf(nm).getNotification(200);
        assertNotNull(n);
        assertEquals(R.layout.notification_remaining_battery, n.contentView.getLayoutId());
        long ms = RemainTimeEstimator.getInstance(app).getEstimate();
        // Splits the estimate into hours and leftover minutes: 5,400,000 ms gives 1 and 30 (90
        // minutes mod 60), formatted with the notification string.
        String text = app.getString(R.string.notification_content, (int) (ms / 3600000), (int) (ms / 60000 % 60));
        View v = apply(n, app);
        assertEquals(text, ((TextView) v.findViewById(R.id.TextBatteryRemainingInfo)).getText().toString());
        // its button opens the one-tap optimize screen
        v.findViewById(R.id.BtnAction).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("yjsmarttool://onetap_optimize", opened.getDataString());
    }

    @Test
    public void levelChangeRedrawsAndQuickToolOffDropsTheNotification() {
        quickTool(true, 2);
        ServiceController<YStBatterySaveService> c = service();
        // The tests read the remaining-time notification under id 200.
        assertNotNull(shadowOf(nm).getNotification(200));
        String before = ((TextView) apply(shadowOf(nm).getNotification(200), app)
                .findViewById(R.id.TextBatteryRemainingInfo)).getText().toString();
        // Dropping from 60 to 30 percent must change the shown remaining time.
        send(c, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 30).putExtra("scale", 100));
        String after = ((TextView) apply(shadowOf(nm).getNotification(200), app)
                .findViewById(R.id.TextBatteryRemainingInfo)).getText().toString();
        assertFalse(before.equals(after));

        // auto save keeps the service, but with the quick tool off nothing is shown
        prefs("auto_battery_save", true);
        quickTool(false, 2);
        command(c, "update_notification");
        assertNull(shadowOf(nm).getNotification(200));
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void stopsItselfWhenNeitherAutoSaveNorQuickToolIsOn() {
        quickTool(false, 2);
        // Quick tool off and auto save never set, so the service has nothing to keep it running.
        ServiceController<YStBatterySaveService> c = service();
        command(c, "update_notification");
        // The next stop request recorded by the application must name the battery service itself.
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(YStBatterySaveService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void screenOffTurnsWifiOffAndScreenOnBringsItBack() {
        quickTool(true, 2);
        prefs("wifi_off_when_screen_lock", true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ServiceController<YStBatterySaveService> c = service();

        send(c, new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(wifi.isWifiEnabled());
        // The Wi-Fi state from before screen off is stored as true; the test that follows checks
        // that screen on restores Wi-Fi only when this state was on.
        assertTrue(AppPreferences.getInstance().getBoolean(app, "previous_wifi_enabled"));

        send(c, new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void wifiStaysOffWhenItWasOffBeforeTheScreenWentOff() {
        quickTool(true, 2);
        prefs("wifi_off_when_screen_lock", true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        ServiceController<YStBatterySaveService> c = service();
        send(c, new Intent(Intent.ACTION_SCREEN_OFF));
        send(c, new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(wifi.isWifiEnabled());
    }

    @Test
    public void syncFollowsTheCharger() {
        quickTool(true, 2);
        prefs("sync_only_battery_charge", true);
        // Sync starts off, so the connected check below can only pass if the service turned it on.
        ContentResolver.setMasterSyncAutomatically(false);
        ServiceController<YStBatterySaveService> c = service();
        send(c, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        send(c, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
    }

    @Test
    public void dropTo20PercentShowsPopupAndAppliesSave() {
        quickTool(true, 2);
        ContentResolver.setMasterSyncAutomatically(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        ServiceController<YStBatterySaveService> c = service();
        // 42 of 200 is 21 %, above the threshold, so no popup yet; 40 of 200 is exactly 20 %, the
        // crossing that starts the popup service.
        send(c, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42).putExtra("scale", 200));
        assertTrue(others.isEmpty());
        send(c, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 200));

        Intent popup = others.get(0);
        assertEquals(YStPopupNotificationService.class.getName(), popup.getComponent().getClassName());
        // The popup message carries the level, 20, through the string resource.
        assertEquals(app.getString(R.string.notification_battery_level_is_low, 20), popup.getStringExtra("extra_message"));
        // the auto-save option reads as on until it is set, as the settings screen shows it
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // Id 100 is the save notification; with the save applied its button shows the cancel
        // label.
        Notification n = shadowOf(nm).getNotification(100);
        View v = apply(n, app);
        assertEquals(app.getString(R.string.cancel_auto_mode), ((TextView) v.findViewById(R.id.BtnAction)).getText().toString());

        // the notification's button cancels the save
        v.findViewById(R.id.BtnAction).performClick();
        // The click sends a start request, so pump must deliver it as a command before sync and
        // Bluetooth can read as restored.
        pump(c);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // 20 -> 19 is no new crossing
        others.clear();
        send(c, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 19).putExtra("scale", 100));
        assertTrue(others.isEmpty());
    }

    @Test
    public void lowBatteryOffersSaveAndItsButtonAppliesTheCheckedItems() {
        quickTool(true, 2);
        // Auto save at low battery is off, so reaching 20 % only offers the save; sound off is
        // checked and Bluetooth off is not.
        prefs("auto_battery_save_when_battery_low", false);
        prefs("auto_battery_save_sound_off", true);
        prefs("auto_battery_save_bluetooth_off", false);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        ContentResolver.setMasterSyncAutomatically(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        ServiceController<YStBatterySaveService> c = service();
        send(c, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 21).putExtra("scale", 100));
        send(c, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 20).putExtra("scale", 100));
        // Nothing is applied yet, so sync is still on.
        assertTrue(ContentResolver.getMasterSyncAutomatically());

        View v = apply(shadowOf(nm).getNotification(100), app);
        assertEquals(app.getString(R.string.yes), ((TextView) v.findViewById(R.id.BtnAction)).getText().toString());
        // Yes applies only the checked items: sync off and ringer to vibrate, while Bluetooth
        // stays on because its item is unchecked.
        v.findViewById(R.id.BtnAction).performClick();
        pump(c);
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        // The cancel command restores sync and the normal ringer.
        command(c, "cancel_battery_save");
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void nothingIsOfferedWhenNotificationsAreOff() {
        quickTool(true, 2);
        // With notifications off, the drop from 25 to 15 percent starts no popup and posts nothing
        // under id 100.
        prefs("settings_notification", false);
        ServiceController<YStBatterySaveService> c = service();
        send(c, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 25).putExtra("scale", 100));
        send(c, new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15).putExtra("scale", 100));
        assertTrue(others.isEmpty());
        assertNull(shadowOf(nm).getNotification(100));
    }
}
