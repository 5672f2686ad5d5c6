/*
 * Checks that a sync made with an expired access token still succeeds. The token lifetime on the
 * stub login route is cut to 1 so that a 2.1 s sleep outlasts it. The sync must then end with no
 * error and status 200, holding a token different from the one it signed in with.
 */
package jp.co.weltalin.android.box;

import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.freshProcess;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.box.response.ApiResponse;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.SyncTask;
import jp.co.weltalin.android.ybackup.sdk.smarttool.task.TaskResult;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.YConnectAuth;
import stubs.LoginRoute;

@RunWith(RobolectricTestRunner.class)
public class BoxClientTest {

    /** The store refuses an expired token: the client gets a refreshed one and asks again. */
    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestRepeated() throws Exception {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        long lifetime = LoginRoute.accessTokenLifetime;
        LoginRoute.accessTokenLifetime = 1;
        try {
            // The nanoTime suffix gives each run a new user.
            signIn("expiring" + System.nanoTime());
            String expired = YConnectAuth.getAccessToken(app);
            Thread.sleep(2100);
            TaskResult result = new SyncTask(app).runSync();
            assertEquals(null, result.getError());
            assertEquals(200, ((ApiResponse) result.getResult()).getStatusCode());
            assertFalse(expired.equals(YConnectAuth.getAccessToken(app)));
        } finally {
            // The lifetime is static, so it is restored even when an assert fails; otherwise later
            // tests would get expiring tokens.
            LoginRoute.accessTokenLifetime = lifetime;
        }
    }
}
