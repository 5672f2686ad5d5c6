/*
 * Launches the home with the recommendation feed served by the stub server and waits for
 * notification 103. The test runs the notification's tap intent to show the dialog and checks that
 * yes opens the store with a referrer. A second tap shows nothing and does not fetch the feed
 * again. Preferences key_previous_load_time and key_previous_show_id carry the feed state between
 * launches. The second test uses them to check that an installed app or an already-shown id
 * suppresses the notification.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.touched;
import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.service.BatterySaveServiceTest;
import stubs.StubServer;

/** The app recommendation from the feed: notification when the home opens, its dialog from the tap, and the filters. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    Application app;
    NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        // Clears the singletons so the home starts afresh and fetches the feed.
        BatterySaveServiceTest.resetSingletons();
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Polls through QuickToolTest.waitFor until notification 103 is active. Returns null if it
     * never appears.
     */
    Notification recommendation() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nm.getActiveNotifications().length > 0 && find() != null;
            }
        });
        return find();
    }

    /**
     * Scans the active notifications for id 103 and returns null if none has it.
     */
    Notification find() {
        for (android.service.notification.StatusBarNotification n : nm.getActiveNotifications()) {
            if (n.getId() == 103) return n.getNotification();
        }
        return null;
    }

    /** The feed's dialog showing (the home may show an update notice too). */
    static AlertDialog recommendDialog() {
        // The home may also show other dialogs, so the feed's dialog is picked by its message and
        // only while it is showing.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && "ストアで見てみますか？".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * Counts requests to the feed path, to prove that a later launch did not fetch it again.
     */
    int feedRequests() {
        int n = 0;
        for (StubServer.Request r : StubServer.received()) {
            if (r.path.equals("/smarttool/notification_induction.json")) n++;
        }
        return n;
    }

    @Test
    public void homeNotifiesTheFeedsAppAndItsTapShowsTheDialogOnceWhoseYesOpensTheUrl() throws Exception {
        // An intent with no target launches the home.
        Start.run(Start.intent(null, null, null));
        Notification n = recommendation();
        assertEquals("ファイル管理アプリのご紹介", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(touched("app_recommend/yfiler_2026/notification/show"));

        // The tap intent saved in the notification's PendingIntent; running it reopens the home
        // with the dialog.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        android.app.Activity home = Start.run(tap).activity;
        AlertDialog dialog = recommendDialog();
        assertTrue(dialog.isShowing());
        assertTrue(touched("app_recommend/yfiler_2026/notification/click"));
        // Clears the home's queued activities, so the next read is the one started by yes.
        shadowOf(home).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posts before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=jp.co.weltalin.android.yfiler&referrer=ysmarttool_recommend", open.getDataString());
        assertTrue(touched("app_recommend/yfiler_2026/dialog/yes"));
        assertFalse(dialog.isShowing());

        // the same tap again shows nothing; the feed is not asked again within 24 hours
        int asked = feedRequests();
        // Within 24 hours of the last load, the same tap shows no dialog and adds no feed request.
        Start.run(tap);
        assertNull(recommendDialog());
        assertEquals(asked, feedRequests());
    }

    @Test
    public void installedOrAlreadyShownAppIsNotNotified() throws Exception {
        // With the recommended package installed, the feed is still loaded, since the load time is
        // stored, but no notification is posted.
        jp.co.weltalin.android.ysmarttool.Start.installApp(
                "jp.co.weltalin.android.yfiler", "Filer");
        Start.run(Start.intent(null, null, null));
        Start.idle();
        assertNull(find());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("key_previous_load_time", 0) > 0);

        shadowOf(app.getPackageManager()).removePackage("jp.co.weltalin.android.yfiler");
        // Removes the package and zeroes the load time so the feed is fetched again. The id is
        // marked as already shown, which alone keeps the notification away.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("key_previous_load_time", 0)
                .putString("key_previous_show_id", "yfiler_2026").commit();
        Start.run(Start.intent(null, null, null));
        Start.idle();
        assertNull(find());
    }
}
