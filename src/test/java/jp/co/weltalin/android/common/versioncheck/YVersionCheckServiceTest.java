/*
 * Drives the version-check SDK end to end against update XML files served by the stub server.
 * Because the checker and the update timer live in statics, reset clears them around each test.
 * Downloads are started through service intents and awaited by polling the recorded broadcasts.
 * Each dialog test downloads a file, starts the check from a home activity, runs the service it
 * asks for and presses a button, then reads what close collects: the intent sent back to the home
 * and any activity started. Other tests feed XML straight to VersionChecker to test its date and
 * tier rules.
 */
package jp.co.weltalin.android.common.versioncheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimeZone;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YVersionCheckServiceTest {
    static final String BASE = "http://update.example/ysmarttool/";
    static final String PKG = "jp.co.weltalin.android.ysmarttool";
    /**
     * The text the notice file's HTML message renders to.
     */
    static final String MESSAGE = "新しいバージョン 1.1.0 を公開しました。\n今すぐ更新してください。";

    Application app;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // an installed app is signed, here not with the debug key
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PKG).signatures =
                new Signature[] { jp.co.weltalin.android.ysmarttool.Start.releaseSignature() };
        reset();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /** The SDK keeps its checker and timer in statics; each test starts from none. */
    static void reset() throws Exception {
        // Both statics are nulled by reflection so that getInstance builds a new checker and no
        // cached data carries over.
        for (String name : new String[] { "instance", "cachedVersionInfo" }) {
            Field f = VersionChecker.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field t = YVersionCheckService.class.getDeclaredField("updateTimer");
        t.setAccessible(true);
        // A leftover timer is cancelled so that it fires no more downloads.
        if (t.get(null) != null) ((Timer) t.get(null)).cancel();
        t.set(null, null);
    }

    @Test
    public void periodicDownloadSavesUpdateXmlAndReportsTheUpdate() throws Exception {
        String url = BASE + "update_notice.xml";
        Start.run(YVersionCheckService.createIntent(app, url));
        File saved = app.getFileStreamPath("update.xml");
        // awaitBroadcast keeps idling until the completion broadcast appears.
        Intent done = awaitBroadcast("jp.co.weltalin.android.common.versioncheck.downloadcompleted");

        assertEquals(read(new File("stubs/data/update.example/ysmarttool/update_notice.xml")), read(saved));
        SharedPreferences prefs = app.getSharedPreferences("PREFS_CHECK_VERSION", 0);
        // The URL is kept under the key spelled udpate_xml_url, with a default interval of
        // 86,400,000 ms, which is one day.
        assertEquals(url, prefs.getString("udpate_xml_url", null));
        assertEquals(86400000L, prefs.getLong("download_interval_msec", 0));
        // The completion broadcast is addressed to the SDK's own receiver.
        assertEquals(YVersionCheckReceiver.class.getName(), done.getComponent().getClassName());
        assertTrue(done.getBooleanExtra("found_update", false));
        YVersionData data = done.getParcelableExtra("version_info");
        assertEquals("アップデートのお知らせ", data.title);
        assertEquals(2, data.notificationType);
        // The first button's action opens this app's market page.
        assertEquals("market://details?id=" + PKG, ((java.util.Map) data.buttons.get(0)).get("action"));

        // the request carries the application's user agent
        List<StubServer.Request> gets = StubServer.received().stream()
                .filter(r -> r.path.equals("/ysmarttool/update_notice.xml")).collect(java.util.stream.Collectors.toList());
        // The latest fetch of the file must carry a user agent ending in a space, the package and
        // /1.0.
        assertTrue(gets.get(gets.size() - 1).headers.get("user-agent").endsWith(" " + PKG + "/1.0"));

        // a fresh file waits for the rest of the interval: starting again downloads nothing
        Start.run(YVersionCheckService.createIntent(app, url));
        // The fetch count is unchanged, so the file saved within its interval prevented a second
        // download.
        assertEquals(gets.size(), StubServer.received().stream().filter(r -> r.path.equals("/ysmarttool/update_notice.xml")).count());
    }

    @Test(expected = IllegalArgumentException.class)
    public void intervalUnderOneHourIsRefusedForAReleaseBuild() {
        // 3,599,999 ms is one millisecond under an hour, so the intent is refused; 604,800,000 ms
        // is seven days.
        YVersionCheckService.createIntent(app, BASE + "update.xml", 3599999L, 604800000L, 10000, false);
    }

    @Test
    public void forcedDownloadFetchesTheGivenUrlAtOnce() throws Exception {
        // A forced download fetches at once, unlike the periodic one above, which waits out its
        // interval.
        Start.run(forceIntent(BASE + "update_force.xml", 10000));
        Intent done = awaitBroadcast("jp.co.weltalin.android.common.versioncheck.downloadcompleted");
        assertTrue(read(app.getFileStreamPath("update.xml")).contains("必ず更新してください"));
        YVersionData data = done.getParcelableExtra("version_info");
        // The forced file gives type 0, where the notice file gave 2.
        assertEquals(0, data.notificationType);
    }

    @Test
    public void forcedDownloadOfAMissingFileKeepsTheSavedXmlAndReportsNothing() throws Exception {
        // A saved file is put in place first, so the test can see that a failed fetch leaves it
        // alone.
        VersionChecker.getInstance(app).saveUpdateXml("<UpdateInfo/>");
        Start.run(forceIntent(BASE + "missing.xml", 10000));
        Start.idle();
        // The request was made, yet the stub server had no such file.
        assertTrue(StubServer.received().stream().anyMatch(r -> r.path.endsWith("/missing.xml")));
        assertEquals("<UpdateInfo/>", read(app.getFileStreamPath("update.xml")));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void forcedDownloadThatTimesOutBroadcastsTimeout() throws Exception {
        // Port 0 takes any free port; the socket never answers, so the 300 ms limit passes.
        ServerSocket silent = new ServerSocket(0);
        try {
            Start.run(forceIntent("http://update.example:" + silent.getLocalPort() + "/update.xml", 300));
            awaitBroadcast("jp.co.weltalin.android.common.versioncheck.downloadtimeout");
            // A timed-out download saves no file.
            assertFalse(app.getFileStreamPath("update.xml").exists());
        } finally {
            silent.close();
        }
    }

    @Test
    public void noticeDialogOpensTheMarketAndIsShownOnce() throws Exception {
        download("update_notice.xml");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing false takes the startUpdateCheck path; the service it starts puts up the dialog
        // activity.
        Start.Screen screen = showFrom(home, false);

        assertTrue(screen.activity instanceof YVersionCheckDialogActivity);
        assertTrue(screen.texts.contains("アップデートのお知らせ"));
        // the message is HTML: tags are rendered, not shown
        assertTrue(screen.texts.contains(MESSAGE));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("あとで", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("詳細", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent back = close(screen.activity);
        assertEquals("jp.co.weltalin.android.common.YVersionCheckDialogActivity.closedialog", back.getAction());
        assertEquals(Activity.class.getName(), back.getComponent().getClassName());
        assertEquals("1", back.getStringExtra("clicked_button_order"));
        assertEquals("ok", back.getStringExtra("clicked_button_type"));
        // Besides reporting back, the ok button starts the market page itself.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + PKG, market.getDataString());
        // A notice leaves the task in front, whereas the forced file below moves it back.
        assertFalse(shadowOf(screen.activity).isTaskMovedToBack());
        // Showing a notice records both that it was announced and when.
        assertTrue(app.getSharedPreferences("PREFS_CHECK_VERSION", 0).getBoolean("is_announced", false));
        assertTrue(app.getSharedPreferences("PREFS_CHECK_VERSION", 0).getLong("announced_time", 0) > 0);
    }

    @Test
    public void laterOnANoticeKeepsThePreannounceTimeAndOpensNothing() throws Exception {
        download("update_notice.xml");
        SharedPreferences prefs = app.getSharedPreferences("PREFS_CHECK_VERSION", 0);
        // A known value that the cancel press must not overwrite.
        prefs.edit().putLong("preannounced_time", 12345L).commit();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Start.Screen screen = showFrom(home, false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("cancel", close(screen.activity).getStringExtra("clicked_button_type"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(12345L, prefs.getLong("preannounced_time", 0));
    }

    @Test
    public void forceNoticeSendsTheAppBack() throws Exception {
        download("update_force.xml");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Start.Screen screen = showFrom(home, false);
        assertTrue(screen.texts.contains("必ず更新してください"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        close(screen.activity);
        assertEquals("market://details?id=" + PKG, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(screen.activity).isTaskMovedToBack());
    }

    @Test
    public void noticeForOtherVersionsOrPastDatesIsNotShown() throws Exception {
        download("update_none.xml");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // With the none file, no dialog activity is started.
        assertNull(showFrom(home, false).activity);
    }

    @Test
    public void verticalDialogWithSkippedActionOpensNothing() throws Exception {
        download("update_notice.xml");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The vertical layout comes from showUpdateDialog rather than from startUpdateCheck.
        Start.Screen screen = showFrom(home, true);
        assertTrue(screen.texts.contains(MESSAGE));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button third = dialog.findViewById(R.id.YVersionCheckDialogButton3);
        assertEquals(View.VISIBLE, third.getVisibility());
        assertEquals("詳細", third.getText().toString());
        third.performClick();
        Intent back = close(screen.activity);
        // The detail button only reports its URL back; nothing is opened.
        assertEquals(BASE + "detail.html", back.getStringExtra("clicked_button_action"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The fallback pattern (numeric zone) reads 12:xx as noon, not as midnight. */
    @Test
    public void endDateAtNoonInNumericZoneIsReadWithTheRightHour() throws Exception {
        // The end lies six hours ahead, so reading noon as midnight would put it six hours in the
        // past and hide the notice.
        Date end = new Date(System.currentTimeMillis() + 6 * 3600 * 1000L);
        SimpleDateFormat utc = new SimpleDateFormat("H");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // This offset makes the end's local hour 12 and stays within -12..11: a UTC hour of 3
        // gives (9 + 36) % 24 - 12 = 9, so GMT+09:00; a UTC hour of 20 gives (-8 + 36) % 24 - 12 =
        // -8.
        int offset = ((12 - Integer.parseInt(utc.format(end))) + 36) % 24 - 12; // local hour is 12
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        // %+03d writes the sign and two digits, as in GMT+09:00 or GMT-08:00.
        local.setTimeZone(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        // The notice file's fixed end date is swapped for the computed one.
        String xml = read(new File("stubs/data/update.example/ysmarttool/update_notice.xml"))
                .replace("2037-12-31T23:59:59+09:00", local.format(end));
        VersionChecker checker = VersionChecker.getInstance(app);
        checker.saveUpdateXml(xml);
        assertNotNull(local.format(end), checker.getVersionData(false));
    }

    /** Tiers: a preannounce comes before a notice, and not again within its interval. */
    @Test
    public void preannounceWinsOverNoticeUntilItWasShownWithinItsInterval() throws Exception {
        // A minimal preannounce entry is inserted ahead of the notice.
        String xml = read(new File("stubs/data/update.example/ysmarttool/update_notice.xml")).replace(
                "<NotificationInfo type=\"notice\">",
                "<NotificationInfo type=\"preannounce\"><Title>予告</Title></NotificationInfo>"
                        + "<NotificationInfo type=\"notice\">");
        VersionChecker checker = VersionChecker.getInstance(app);
        checker.setPreannounceIntervalMsec(604800000L);
        checker.saveUpdateXml(xml);
        assertEquals("予告", checker.getVersionData(false).title);
        // Shown an hour ago, well inside the seven-day interval, the preannounce gives way to the
        // notice.
        new VersionPreferences(app).setPreannouncedTime(System.currentTimeMillis() - 3600000L);
        assertEquals("アップデートのお知らせ", checker.getVersionData(false).title);
    }

    /**
     * Builds the intent the service reads for a forced download, with its URL and its time limit
     * in ms.
     */
    Intent forceIntent(String url, int timeoutMs) {
        return new Intent(app, YVersionCheckService.class)
                .setAction("jp.co.weltalin.android.common.versioncheck.forcedownload")
                .putExtra("udpate_xml_url", url).putExtra("timeout_msec", timeoutMs);
    }

    void download(String name) throws Exception {
        Start.run(forceIntent(BASE + name, 10000));
        awaitBroadcast("jp.co.weltalin.android.common.versioncheck.downloadcompleted");
        // Cleared so the download's broadcast does not linger into the steps that follow.
        shadowOf(app).clearBroadcastIntents();
    }

    /** The home's call; the host then runs the services and activities it asked for. */
    Start.Screen showFrom(Activity home, boolean vertical) throws Exception {
        if (vertical) {
            YVersionCheckService.showUpdateDialog(home, true, true);
        } else {
            YVersionCheckService.startUpdateCheck(home);
        }
        // The home's call only asks for the service; running it yields the screen with the dialog
        // activity and its texts.
        return Start.run(shadowOf(app).getNextStartedService());
    }

    /** Lets the dialog's dismiss run its 200 ms return, then destroys the finished activity. */
    Intent close(Activity dialogActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(dialogActivity.isFinishing());
        Intent back = shadowOf(app).getNextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(dialogActivity);
        return back;
    }

    Intent awaitBroadcast(String action) throws Exception {
        // Up to 100 idle passes, each of which first scans every broadcast sent so far.
        for (int i = 0; i < 100; i++) {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent intent : sent) {
                if (action.equals(intent.getAction())) return intent;
            }
            Start.idle();
        }
        throw new AssertionError("no broadcast " + action);
    }

    static String read(File f) throws Exception {
        // Read as UTF-8 so the Japanese text compares as written.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }
}
