/*
 * Puts 401 photos straight into the user's cloud root folder through BoxClient, one more than a
 * listing page. Only the last of them is placed on the device, and the test expects the backup
 * screen to report every photo as backed up. The device photo has the same name and content as the
 * last upload, so it can count as known only if the sync also reads the page holding that single
 * item.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.addPhoto;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.freshProcess;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.signIn;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.box.BoxClient;
import jp.co.weltalin.android.box.request.FileUploadRequest;
import jp.co.weltalin.android.ybackup.sdk.smarttool.AccountConfig;
import jp.co.weltalin.android.ybackup.sdk.smarttool.IdIds;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.AuthTask;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.SyncTask;
import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity.BackupActivity;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.YConnectAuth;
import jp.co.weltalin.android.ysmarttool.Start;

@RunWith(RobolectricTestRunner.class)
public class ImageSyncManagerTest {

    /** 401 photos already in the store (one more than a page): the last one is known too. */
    @Test
    public void aPhotoOnTheLastOneItemPageCountsAsBackedUp() throws Exception {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        signIn("paging" + System.nanoTime());
        // Sync, authenticate, then sync again: after this, the account configuration has the sid
        // and root folder id used for the uploads.
        new SyncTask(app).runSync();
        new AuthTask(app).authenticate();
        new SyncTask(app).runSync();
        AccountConfig config = AccountConfig.getInstance(app);
        BoxClient client = new BoxClient(YConnectAuth.getAccessToken(app));
        File dir = new File(app.getCacheDir(), "elsewhere");
        dir.mkdirs();
        // i runs from 0 to 400 inclusive, so the %03d format gives 401 files named s000.jpg to
        // s400.jpg, and each upload must answer 201.
        for (int i = 0; i <= 400; i++) {
            File f = new File(dir, String.format("s%03d.jpg", i));
            FileOutputStream out = new FileOutputStream(f);
            out.write(("photo taken elsewhere " + i).getBytes("UTF-8"));
            out.close();
            FileUploadRequest upload = FileUploadRequest.create(config.getSid(), config.getRootFolderUniqId(), f);
            upload.setOutput("json");
            assertEquals(201, client.execute(upload).getStatusCode());
        }
        // addPhoto with size 0 makes an empty file and lists it. The file is then overwritten with
        // exactly the text uploaded as s400.jpg, so its name and content match the last remote
        // item.
        File last = addPhoto("s400.jpg", 0);
        FileOutputStream out = new FileOutputStream(last);
        out.write("photo taken elsewhere 400".getBytes("UTF-8"));
        out.close();

        final Activity activity = Start.run(new Intent(app, BackupActivity.class)).activity;
        // Waits up to 30 seconds, driving the main looper, for the all-backed-up status text.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(IdIds.ybk_backup_status_text)).getText().toString()
                        .equals("すべての写真をバックアップ済みです");
            }
        }, 30000));
    }
}
