/*
 * Runs backups end to end: a signed-in store user, photos listed through BackupTestSupport, the
 * backup screen, and the service run the way Android would start it. Each test starts from
 * freshProcess, then presses start or calls startBackup. runService then builds YBackupService
 * from the recorded start intent and waits for its result broadcast. The tests check notification
 * 1 and the requests StubServer saw. Upload counts are taken before each run because StubServer
 * keeps requests from earlier tests.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.service;

import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.addPhoto;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.freshProcess;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.signIn;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import jp.co.weltalin.android.common.digest.Md5Utils;
import jp.co.weltalin.android.ybackup.sdk.smarttool.IdIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.AuthTask;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.SyncTask;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity.BackupActivity;
import jp.co.weltalin.android.ysmarttool.Start;
import stubs.CloudStoreRoute;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class YBackupServiceTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /** The store's user with the service on, as after the activation dialog. */
    void storeUser(String user) throws Exception {
        // Sign-in, a sync and then an authenticate with no error give the state the user has after
        // accepting the activation dialog.
        signIn(user);
        new SyncTask(app).runSync();
        assertEquals(null, new AuthTask(app).authenticate().getError());
    }

    int uploads(String suffix) {
        // Counts /v1/upload requests whose box-obj-filename header ends with the suffix; requests
        // without that header are skipped.
        int n = 0;
        for (StubServer.Request r : StubServer.received()) {
            String name = r.headers.get("box-obj-filename");
            if (r.path.equals("/v1/upload") && name != null && name.endsWith(suffix)) n++;
        }
        return n;
    }

    String notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notification id 1 is read. The result is "title / text", or the empty string when
        // no such notification is posted.
        Notification n = shadowOf(nm).getNotification(1);
        return n == null ? "" : n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** Presses start, runs the service Android would start, and lets it end as Android does. */
    void pressStart(final Activity activity) throws Exception {
        activity.findViewById(IdIds.ybk_backup_start_button).performClick();
        // 0 is the result the run must broadcast when it ends normally.
        assertEquals(0, runService());
    }

    /** Runs the backup service that was asked for and returns the result it broadcast. */
    int runService() throws Exception {
        final java.util.List<Integer> results = new java.util.ArrayList<Integer>();
        // The receiver is registered before the service starts so its result broadcast is not
        // missed; results collects every result in order of arrival.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra("extra_backup_result", -1));
            }
        }, new IntentFilter(YBackupService.ACTION_BACKUP_SERVICE_RESULT));
        Intent service = shadowOf(app).getNextStartedService();
        // Other services may have been started first; their intents are taken and dropped until
        // the backup service's own intent comes up.
        while (!service.getComponent().getClassName().equals(YBackupService.class.getName())) {
            service = shadowOf(app).getNextStartedService();
        }
        ServiceController<YBackupService> c = Robolectric.buildService(YBackupService.class, service).create();
        // Flags 0 and start id 1, as for a first start of the service.
        c.startCommand(0, 1);
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !results.isEmpty();
            }
        }, 30000));
        // The service is destroyed after the result arrives, as Android would end it, and then the
        // first broadcast result is returned.
        c.destroy();
        return results.get(0);
    }

    /** Opens the screen and waits for the pending count, as the user sees it. */
    Activity openScreen(final String status) throws Exception {
        final Activity activity = Start.run(new Intent(app, BackupActivity.class)).activity;
        // Waits up to 30 seconds, driving the main looper, for the exact status text given.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(IdIds.ybk_backup_status_text)).getText().toString().equals(status);
            }
        }, 30000));
        return activity;
    }

    @Test
    public void backsUpNewPhotosOnceAndReportsThem() throws Exception {
        storeUser("guid-backup-" + System.nanoTime());
        // Three photos of 5000, 3000 and 7000 bytes; the screen must count all three as not yet
        // backed up.
        File b = addPhoto("b.jpg", 5000);
        addPhoto("a.jpg", 3000);
        addPhoto("c.jpg", 7000);
        int before = uploads(".jpg");

        Activity activity = openScreen("未バックアップの写真が3枚あります");

        pressStart(activity);
        assertEquals("バックアップ完了 / 写真3枚をバックアップしました", notification());
        // Exactly three more .jpg uploads than before the run.
        assertEquals(before + 3, uploads(".jpg"));
        boolean found = false;
        String md5 = Md5Utils.computeMd5(new FileInputStream(b));
        for (StubServer.Request r : StubServer.received()) {
            // The upload of b.jpg must carry the MD5 of the file's bytes in its box-obj-md5
            // header.
            found |= "b.jpg".equals(r.headers.get("box-obj-filename")) && md5.equals(r.headers.get("box-obj-md5"));
        }
        assertTrue(found);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(IdIds.ybk_dialog_title_text);
        assertEquals("バックアップが完了しました", title.getText().toString());

        // Marks where the second run's requests begin.
        int mark = StubServer.received().size();
        pressStart(activity);
        // With nothing new to back up there are no further .jpg uploads, and the notification text
        // differs from the first run.
        assertEquals(before + 3, uploads(".jpg"));
        assertEquals("バックアップ完了 / バックアップが完了しました", notification());
        // the meta files made by the first run are updated in place, not made again
        int puts = 0;
        // Only requests after the mark are checked: every /v1/upload among them must be a PUT, and
        // there must be at least one.
        for (StubServer.Request r : StubServer.received().subList(mark, StubServer.received().size())) {
            if (r.path.equals("/v1/upload")) {
                assertEquals("PUT", r.method);
                puts++;
            }
        }
        assertTrue(puts > 0);

        // opened again: up to date, with the date of this backup and no tutorial
        Activity again = openScreen("すべての写真をバックアップ済みです");
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar months start at 0, so one is added: December gives 11 + 1 = 12.
        assertEquals("前回のバックアップ: " + now.get(java.util.Calendar.YEAR) + "年" + (now.get(java.util.Calendar.MONTH) + 1)
                + "月" + now.get(java.util.Calendar.DATE) + "日",
                ((TextView) again.findViewById(IdIds.ybk_backup_previous_time_text)).getText().toString());
        assertEquals(android.view.View.GONE, again.findViewById(IdIds.ybk_backup_tutorial_layout).getVisibility());
    }

    @Test
    public void aFullFolderIsFollowedByANewOne() throws Exception {
        storeUser("guid-full-" + System.nanoTime());
        addPhoto("p1.jpg", 1000);
        addPhoto("p2.jpg", 1000);
        addPhoto("p3.jpg", 1000);
        // A folder limit of 2 with three photos forces the run to start a second folder.
        CloudStoreRoute.folderLimit = 2;
        try {
            pressStart(openScreen("未バックアップの写真が3枚あります"));
        } finally {
            CloudStoreRoute.folderLimit = 1000;
        }
        assertEquals("バックアップ完了 / 写真3枚をバックアップしました", notification());
        boolean newFolder = false;
        for (StubServer.Request r : StubServer.received()) {
            // A new folder shows up as a request whose body names Photo and whose query, with
            // output=json& removed, is exactly rename=1.
            newFolder |= r.body().equals("{\"Object\":{\"Name\":\"Photo\"}}") && "rename=1".equals(r.query.replace("output=json&", ""));
        }
        assertTrue(newFolder);
    }

    @Test
    public void cancelInTheBackupDialogStopsTheRun() throws Exception {
        storeUser("guid-cancel-" + System.nanoTime());
        addPhoto("k.jpg", 1000);
        int before = uploads(".jpg");
        Activity activity = openScreen("未バックアップの写真が1枚あります");
        activity.findViewById(IdIds.ybk_backup_start_button).performClick();
        // The click shows a dialog; running the main looper lets the dialog appear before its
        // negative button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(IdIds.ybk_dialog_negative_button).performClick();
        // 1 is the result a cancelled run broadcasts, and no .jpg upload may have happened.
        assertEquals(1, runService());
        assertEquals("バックアップ中止 / バックアップを中止しました", notification());
        assertEquals(before, uploads(".jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutANetworkTheRunStopsAndSaysSo() throws Exception {
        storeUser("guid-offline-" + System.nanoTime());
        addPhoto("o.jpg", 1000);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the run is started directly without the screen and must end with
        // result 1 and the communication-error notification.
        shadowOf(cm).setActiveNetworkInfo(null);
        YBackupService.startBackup(app, null, null);
        assertEquals(1, runService());
        assertEquals("通信エラー / 通信できないため中断しました", notification());
    }
}
