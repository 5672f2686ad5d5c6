/*
 * Drives the popup shown after a package-added broadcast. setUp registers eleven permissions, one
 * in each group named in GROUPS, installs a package that requests them all, and maps uid 10123 and
 * an icon to it. added() sends the broadcast with that uid and the replacing flag. The first test
 * checks the popup's text, permission grid, expand toggle, store button and open-with-optimize
 * button. The second test checks each way of closing the popup and the two cases where none
 * appears.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.touched;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.service.BatterySaveServiceTest;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.ui.activity.OptimizeBeforeAppLaunchActivity;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStSettingActivity;
import stubs.StubServer;

/** The popup after an app is installed: its name, the permission panel, open with optimize, settings, store. */
@RunWith(RobolectricTestRunner.class)
public class InstallPopupTest {
    /**
     * One permission per group, so the grid should show 11 entries.
     */
    static final String[] GROUPS = {"PERSONAL_INFO", "ACCOUNTS", "CONTACTS", "PHONE_CALLS", "PHONE", "MESSAGES",
            "LOCATION", "SOCIAL_INFO", "SMS", "CALENDAR", "BOOKMARKS"};
    Application app;

    @Before
    public void setUp() throws Exception {
        BatterySaveServiceTest.resetSingletons();
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        String[] permissions = new String[GROUPS.length];
        for (int i = 0; i < GROUPS.length; i++) {
            PermissionInfo p = new PermissionInfo();
            // Each permission gets a distinct name, P0 to P10, and its group from GROUPS at the
            // same index.
            p.name = permissions[i] = "com.example.permission.P" + i;
            p.group = "android.permission-group." + GROUPS[i];
            shadowOf(app.getPackageManager()).addPermissionInfo(p);
        }
        Start.installApp("com.example.newapp", "New App", permissions);
        // The broadcast carries uid 10123, so that uid is mapped to the new package here.
        shadowOf(app.getPackageManager()).setPackagesForUid(10123, "com.example.newapp");
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.newapp", new android.graphics.drawable.ColorDrawable(0xFF43A047));
    }

    Start.Screen added(boolean replacing) throws Exception {
        // Returns the screen Start.run produced; its activity is null when no popup opened.
        return Start.run(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newapp"))
                .putExtra(Intent.EXTRA_UID, 10123).putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    @Test
    public void newAppShowsItsNameAndElevenGroupsAndOpensWithOptimize() throws Exception {
        YStInstallPopupActivity popup = (YStInstallPopupActivity) added(false).activity;
        assertEquals("「New App」がインストールされました。", ((TextView) popup.findViewById(R.id.ContentText)).getText().toString());
        // Eleven permissions in eleven groups give one grid entry per group.
        assertEquals(11, ((GridView) popup.findViewById(R.id.permission_groups)).getAdapter().getCount());

        popup.onWindowFocusChanged(true);  // as Android does once the laid-out window has focus
        popup.findViewById(R.id.expand_warning).performClick();
        // One second of main-looper time lets the expand animation finish before visibility and
        // height are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, popup.permissionLayout.getVisibility());
        assertTrue(popup.permissionLayout.getHeight() > 0);
        popup.findViewById(R.id.expand_warning).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, popup.permissionLayout.getVisibility());
        // A third click opens the panel again before the remaining buttons are tried.
        popup.findViewById(R.id.expand_warning).performClick();
        // the security app is not installed: its button opens the store
        shadowOf(app).clearNextStartedActivities();
        popup.findViewById(R.id.seccurity_image).performClick();
        assertEquals("market://details?id=jp.co.weltalin.android.ysecurity&referrer=ysmarttool_install_dialog",
                shadowOf(app).getNextStartedActivity().getDataString());

        popup.findViewById(R.id.ButtonYes).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(OptimizeBeforeAppLaunchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.example.newapp", open.getStringExtra("startPackageName"));
        assertTrue(touched("install_dialog/button/open/with_optimize"));
        // The popup finishes only after a delay, so three seconds of looper time pass before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void settingsCloseAndBackgroundEndItAndNoPopupForReplacementOrWhenTurnedOff() throws Exception {
        YStInstallPopupActivity popup = (YStInstallPopupActivity) added(false).activity;
        popup.findViewById(R.id.setting_icon).performClick();
        assertEquals(YStSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(popup.isFinishing());
        assertTrue(touched("install_dialog/button/setting"));
        // Each way of closing needs a fresh popup, so the broadcast is sent again before each one.
        popup = (YStInstallPopupActivity) added(false).activity;
        popup.findViewById(R.id.PopupClose).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(touched("install_dialog/button/cancel"));
        popup = (YStInstallPopupActivity) added(false).activity;
        popup.findViewById(R.id.background).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(touched("install_dialog/button/background"));

        // A replacing install opens no popup.
        assertNull(added(true).activity);
        // The setting is turned off last, so the earlier popups in this test still appear.
        AppPreferences.getInstance().setBoolean(app, "settings_install_dialog", false);
        assertNull(added(false).activity);
    }
}
