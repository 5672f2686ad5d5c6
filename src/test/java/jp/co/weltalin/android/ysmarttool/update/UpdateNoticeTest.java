package jp.co.weltalin.android.ysmarttool.update;

import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.touched;
import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;
import jp.co.weltalin.android.ysmarttool.ui.widget.QuickToolUpdateDialog;
import stubs.StubServer;

/** After an update from an older version: the notification, then the quick-tool update dialog on the home. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {
    Application app;
    NotificationManager nm;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        QuickToolTest.reset();
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // the tutorial is done, and an older version left its version behind
        app.getSharedPreferences("tutorial_info", 0).edit().putInt("step", Integer.MAX_VALUE).commit();
        prefs.edit().putString("DetectDifferenceVersion.OLD_VERSION_KEY", "1.9.13").commit();
    }

    /** Android's part for the package's own replacement: each receiver resolved for it gets it. */
    void replaced() throws Exception {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_REPLACED, android.net.Uri.parse("package:" + app.getPackageName()));
        for (android.content.pm.ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            Start.run(new Intent(intent).setClassName(app, r.activityInfo.name));
        }
    }

    Notification updateNotification() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find() != null;
            }
        });
        return find();
    }

    Notification find() {
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) {
            if (n.getId() == 2) return n.getNotification();
        }
        return null;
    }

    @Test
    public void updateNotifiesAndTheHomeShowsTheQuickToolUpdateDialogOnce() throws Exception {
        // the quick tool in black (its default, white, takes no notice)
        app.getSharedPreferences("quick_tool_file", 0).edit().putInt("notification_type", 0).commit();
        replaced();
        Notification n = updateNotification();
        assertEquals("アップデートしました", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(touched("update_notification/show"));

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("update_notification", tap.getStringExtra("route"));
        YStHomeActivity home = null;
        for (android.app.Activity a : Start.run(tap).activities) {
            if (a instanceof YStHomeActivity) home = (YStHomeActivity) a;  // under the version-check notice
        }
        android.app.Dialog dialog = home.getSupportFragmentManager().findFragmentByTag("dialog") == null ? null
                : ((UpdateDialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertTrue(dialog instanceof QuickToolUpdateDialog && dialog.isShowing());
        assertEquals("1.9.14", new UpdateChecker(prefs).getOldVersion());
    }

    @Test
    public void noNotificationWithTheWhiteQuickToolOrWithoutAnOlderVersion() throws Exception {
        replaced();  // quick tool on in white, as by default
        Start.idle();
        assertNull(find());

        app.getSharedPreferences("quick_tool_file", 0).edit().putInt("notification_type", 0).commit();
        prefs.edit().putString("DetectDifferenceVersion.OLD_VERSION_KEY", "1.9.14").commit();
        replaced();
        Start.idle();
        assertNull(find());
    }
}
