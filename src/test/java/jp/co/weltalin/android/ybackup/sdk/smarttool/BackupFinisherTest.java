/*
 * Signs a user in and lets the backup SDK set up the account and its space preferences. It then
 * starts a backup and calls BackupFinisher.a and BackupFinisher.b in that order. Finally it checks
 * the service state, the account configuration and the saved backup_space_config preferences.
 * freshProcess runs before each test, so the SDK singletons and the service state start from zero.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool;

import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.freshProcess;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ybackup.sdk.smarttool.service.YBackupService;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.AuthTask;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.SyncTask;

@RunWith(RobolectricTestRunner.class)
public class BackupFinisherTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loggingOutStopsTheBackupAndForgetsTheAccount() throws Exception {
        signIn("leaving" + System.nanoTime());
        // Sync runs both before and after authenticate. Only after the second sync does the test
        // expect an initialized account and a non-empty backup_space_config file.
        new SyncTask(app).runSync();
        new AuthTask(app).authenticate();
        new SyncTask(app).runSync();
        assertTrue(AccountConfig.getInstance(app).isInitialized());
        assertFalse(app.getSharedPreferences("backup_space_config", Context.MODE_PRIVATE).getAll().isEmpty());
        YBackupService.startBackup(app, null, null);

        BackupFinisher.a(app);
        BackupFinisher.b(app);

        // 2 is the state the service must be in after both calls; freshProcess had set it to 0.
        assertEquals(2, YBackupService.getState());
        assertFalse(AccountConfig.getInstance(app).isInitialized());
        assertEquals(null, AccountConfig.getInstance(app).getSid());
        assertTrue(app.getSharedPreferences("backup_space_config", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
