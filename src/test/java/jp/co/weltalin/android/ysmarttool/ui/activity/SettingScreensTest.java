/*
 * Tests for the app settings, auto battery save settings and auto-kill exclusion screens. Each
 * test opens a screen with Start.run, presses its rows and toggles, and checks the saved
 * AppPreferences flags, the activities and links started, toasts, and tracking hits on the stub
 * server. setUp resets singletons through HamburgerMenuTest, so settings held in singletons do not
 * leak between tests. open() stores the activity in the screen field that row, toggle, check and
 * started all read, so these helpers act on the most recently opened screen. Each test ends by
 * opening a new screen to show that what the old one saved is read back.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.killignore.KillIgnoreList;
import jp.co.weltalin.android.ysmarttool.service.YStBatterySaveService;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.ui.hamburger.HamburgerMenuTest;
import stubs.StubServer;

/** The app settings, auto battery save settings and auto-kill exclusion screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    Application app;
    /**
     * The screen the helper methods act on; each open() call replaces it.
     */
    Activity screen;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Clears shared singletons such as AppPreferences before each test.
        HamburgerMenuTest.resetSingletons();
        app = RuntimeEnvironment.getApplication();
    }

    Activity open(Class<? extends Activity> c) throws Exception {
        screen = Start.run(new Intent(app, c)).activity;
        // Fails fast if Start.run landed on some other activity than the one asked for.
        assertEquals(c, screen.getClass());
        return screen;
    }

    View row(int id) {
        return screen.findViewById(id);
    }

    ToggleButton toggle(int row) {
        // Every toggle row holds its ToggleButton under the same child id, so rows are found by
        // their layout id alone.
        return (ToggleButton) row(row).findViewById(R.id.ToggleState);
    }

    Intent started() {
        // Pops the next intent the screen started; each call consumes one, and it returns null
        // when none are left.
        return shadowOf(screen).getNextStartedActivity();
    }

    boolean pref(String key) {
        return AppPreferences.getInstance().getBoolean(app, key);
    }

    @Test
    public void appSettings() throws Exception {
        open(YStSettingActivity.class);
        // Notifications start out on.
        assertTrue(toggle(R.id.LayoutNotificationSetting).isChecked());
        toggle(R.id.LayoutNotificationSetting).performClick();
        assertFalse(pref("settings_notification"));
        toggle(R.id.LayoutInstallDialogSetting).performClick();
        assertFalse(pref("settings_install_dialog"));
        // the install popup reads it
        new jp.co.weltalin.android.ysmarttool.install_popup.YStInstallPopupReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.app"))
                        .putExtra(Intent.EXTRA_REPLACING, false));
        // With the install dialog setting off, a new non-replacing install starts no popup
        // activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        row(R.id.LayoutQuickToolSetting).performClick();
        assertEquals(YStNotificationSettingActivity.class.getName(), started().getComponent().getClassName());
        row(R.id.LayoutBrowserOptimizationSetting).performClick();
        assertEquals(YStBrowserOptimizationDetailSettingActivity.class.getName(), started().getComponent().getClassName());

        // Row ids pair by index with HamburgerMenuTest.INFO_URLS, so both lists must keep the same
        // order.
        int[] links = {R.id.LayoutTerms, R.id.LayoutPolicy, R.id.LayoutGuideline, R.id.LayoutHelp, R.id.LayoutInquiry,
                R.id.LayoutGooglePlay};
        for (int i = 0; i < links.length; i++) {
            row(links[i]).performClick();
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(HamburgerMenuTest.INFO_URLS[i], view.getDataString());
        }
        row(R.id.LayoutShare).performClick();
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share opens a SEND intent whose subject is the app's share message string.
        assertEquals(app.getString(R.string.setting_app_send_message), share.getStringExtra(Intent.EXTRA_SUBJECT));

        // the tenth tap on the version shows it with where the app came from
        jp.co.weltalin.android.ysmarttool.distribution.DistributionManager.getInstance(app).initialize();
        assertEquals("1.0", ((TextView) row(R.id.LayoutAppVersion).findViewById(R.id.TextInfo)).getText().toString());
        for (int i = 0; i < 9; i++) row(R.id.LayoutAppVersion).performClick();
        // Nine taps show no toast at all; a null here means no toast yet in this test.
        assertEquals(null, ShadowToast.getLatestToast());
        row(R.id.LayoutAppVersion).performClick();
        // The tenth tap shows the version, followed by a line naming where the app was distributed
        // from.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("version 1.0\n配布元: "));

        row(R.id.BtnClose).performClick();
        Intent home = started();
        assertEquals(YStHomeActivity.class.getName(), home.getComponent().getClassName());
        // Close returns to home with CLEAR_TOP, so the activities above home are removed rather
        // than stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // a new screen shows what was saved
        open(YStSettingActivity.class);
        assertFalse(toggle(R.id.LayoutNotificationSetting).isChecked());
        assertFalse(toggle(R.id.LayoutInstallDialogSetting).isChecked());
    }

    CheckBox check(int row) {
        // Checkbox rows hold their CheckBox under a shared child id, like the toggle rows.
        return (CheckBox) row(row).findViewById(R.id.Checkbox);
    }

    @Test
    public void autoBatterySaveSettings() throws Exception {
        open(YStAutoBatterySettingActivity.class);
        int[] rows = {R.id.LayoutAutoBatterySaveCheckBoxWifioff, R.id.LayoutAutoBatterySaveCheckBoxSyncoff,
                R.id.LayoutAutoBatterySaveCheckBoxBluetoothoff, R.id.LayoutAutoBatterySaveCheckBoxSoundoff};
        // Preference keys pair by index with the checkbox rows above.
        String[] keys = {"auto_battery_save_wifi_off", "auto_battery_save_sync_off", "auto_battery_save_bluetooth_off",
                "auto_battery_save_sound_off"};
        assertTrue(toggle(R.id.LayoutAutoBatterySaveMenu).isChecked());
        // Opening the screen writes the defaults, so the keys exist before any tap.
        assertTrue("the defaults are stored on first view", AppPreferences.getInstance().hasKey("auto_battery_save_sync_off"));
        for (int i = 0; i < rows.length; i++) {
            boolean was = check(rows[i]).isChecked();
            row(rows[i]).performClick();
            // Tapping the row, not the box, flips both the checkbox and its saved key.
            assertEquals(!was, check(rows[i]).isChecked());
            assertEquals(!was, pref(keys[i]));
        }

        // the low-battery toggle enables its four checkboxes
        toggle(R.id.LayoutAutoBatterySaveMenu).performClick();
        assertFalse(pref("auto_battery_save_when_battery_low"));
        for (int row : rows) {
            // Turning low-battery save off disables both the four checkboxes and their rows.
            assertFalse(check(row).isEnabled());
            assertFalse(row(row).isEnabled());
        }
        toggle(R.id.LayoutAutoBatterySaveMenu).performClick();
        assertTrue(pref("auto_battery_save_when_battery_low"));
        // Turning it back on re-enables the checkboxes.
        for (int row : rows) assertTrue(check(row).isEnabled());

        toggle(R.id.LayoutSyncOnlyBatteryChargeMenu).performClick();
        assertTrue(pref("sync_only_battery_charge"));
        toggle(R.id.LayoutWifiOffWhenScreenLockMenu).performClick();
        assertTrue(pref("wifi_off_when_screen_lock"));
        // the battery save service reads it: the screen going off turns Wi-Fi off
        app.getSharedPreferences("quick_tool_file", 0).edit().putBoolean("is_quick_tool_on", true)
                .putInt("notification_type", 2).commit();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts on, so the screen-off broadcast has something to switch off.
        wifi.setWifiEnabled(true);
        org.robolectric.android.controller.ServiceController<YStBatterySaveService> service =
                Robolectric.buildService(YStBatterySaveService.class).create();
        // Re-sends the current sticky battery intent now that the service exists, so its receivers
        // see a battery state.
        app.sendStickyBroadcast(app.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        // Each broadcast is followed by a pump, so the commands the service starts reach the
        // instance built here.
        pump(service);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        pump(service);
        // With wifi_off_when_screen_lock saved, the screen going off turns Wi-Fi off.
        assertFalse(wifi.isWifiEnabled());
        // Destroyed before the screen checks continue, so the service stops listening for
        // broadcasts.
        service.destroy();

        // the widget appeal row: NEW until the first tap, which shows the widget picture
        View appeal = row(R.id.LayoutWidgetAppeal);
        assertEquals(View.VISIBLE, appeal.findViewById(R.id.new_mark).getVisibility());
        // The NEW mark's display is reported to the stub click server when the screen is first
        // shown.
        assertNotNull(HamburgerMenuTest.received("click.example", "/track/settings/widget_appeal/new/show/"));
        appeal.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof jp.co.weltalin.android.ysmarttool.ui.widget.JustImageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The first tap opens the widget picture and hides the NEW mark.
        assertEquals(View.GONE, appeal.findViewById(R.id.new_mark).getVisibility());
        assertNotNull(HamburgerMenuTest.received("click.example", "/track/settings/widget_appeal/new/tap/"));
        // The first tap sends both the NEW-specific hit and the general tap hit.
        assertNotNull(HamburgerMenuTest.received("click.example", "/track/settings/widget_appeal/tap/"));

        row(R.id.LayoutAutoKillSettingMenu).performClick();
        assertEquals(YStAutoKillSettingActivity.class.getName(), started().getComponent().getClassName());
        row(R.id.BtnClose).performClick();
        assertEquals(YStHomeActivity.class.getName(), started().getComponent().getClassName());

        // a new screen shows what was saved, and no NEW mark
        open(YStAutoBatterySettingActivity.class);
        // The NEW mark stays hidden on later screens once it has been tapped.
        assertEquals(View.GONE, row(R.id.LayoutWidgetAppeal).findViewById(R.id.new_mark).getVisibility());
        assertTrue(toggle(R.id.LayoutWifiOffWhenScreenLockMenu).isChecked());
        for (int i = 0; i < rows.length; i++) assertEquals(pref(keys[i]), check(rows[i]).isChecked());
    }

    /** Android's part: the service's commands reach the running instance. */
    void pump(org.robolectric.android.controller.ServiceController<YStBatterySaveService> service) {
        // Idles first so services started by broadcast receivers are queued before the loop reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            // Only this service's intents go to the controller; startCommand uses flags 0 and
            // start id 1.
            if (i.getComponent().getClassName().equals(YStBatterySaveService.class.getName())) service.withIntent(i).startCommand(0, 1);
            // Idles after each command because handling it can start further services, which the
            // loop then picks up.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Installs a launcher app whose Main activity runs in the given process name, with the label
     * taken from the package's last segment.
     */
    void launcherApp(String pkg, String process) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        ActivityInfo main = new ActivityInfo();
        main.packageName = pkg;
        main.name = pkg + ".Main";
        main.processName = process;
        main.applicationInfo = pi.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(pi);
        // addOrUpdateActivity keeps the ActivityInfo as built, so its processName and
        // applicationInfo stay set.
        shadowOf(app.getPackageManager()).addOrUpdateActivity(main);
        // every installed app has an icon
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new android.graphics.drawable.ColorDrawable(0xFF4CAF50));
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter is what makes the app appear in the exclusion grid.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, main.name), filter);
    }

    @Test
    public void autoKillExclusions() throws Exception {
        launcherApp("com.example.mail", "com.example.mail");
        // The game runs in a process named apart from its package, and it must still be listed.
        launcherApp("com.example.game", "com.example.game:play");
        // The mail app starts out excluded from auto-kill.
        KillIgnoreList.load(app).withPackage("com.example.mail").save();
        open(YStAutoKillSettingActivity.class);
        GridView grid = (GridView) row(R.id.GridRunningApps);
        // Idling lets the grid's adapter load before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Two launcher apps are installed, and both are listed.
        assertEquals("launcher apps but this one, a named process included", 2, grid.getAdapter().getCount());

        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            String label = ((TextView) cell.findViewById(R.id.TextAppName)).getText().toString();
            // Package rebuilt from the label, which install set to the last package segment.
            String pkg = "com.example." + label;
            boolean locked = KillIgnoreList.load(app).contains(pkg);
            // The lock icon shows exactly when the package is on the ignore list.
            assertEquals(locked ? View.VISIBLE : View.GONE, cell.findViewById(R.id.ImgLockIcon).getVisibility());
            grid.performItemClick(cell, i, i);
            // A tap toggles membership, and it is saved at once, since a fresh load sees the
            // change.
            assertEquals(!locked, KillIgnoreList.load(app).contains(pkg));
            assertEquals(locked ? View.GONE : View.VISIBLE, cell.findViewById(R.id.ImgLockIcon).getVisibility());
        }
        row(R.id.BtnClose).performClick();
        // Close finishes this screen instead of starting home.
        assertTrue(screen.isFinishing());
    }
}
