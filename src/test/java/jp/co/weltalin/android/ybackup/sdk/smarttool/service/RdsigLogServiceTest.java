/*
 * Opens the backup screen with no user signed in and checks two outputs. The first is a display
 * beacon sent to the log host on the no_login path, looked for among all requests StubServer has
 * received for up to 10 seconds. The second is a REQUEST_PV broadcast for the page view.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.service;

import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.freshProcess;
import static jp.co.weltalin.android.ybackup.sdk.smarttool.BackupTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ybackup.sdk.smarttool.ui.activity.BackupActivity;
import jp.co.weltalin.android.ysmarttool.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RdsigLogServiceTest {

    @Test
    public void openingTheScreenSendsTheDisplayBeaconAndThePageView() throws Exception {
        freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        Start.run(new Intent(app, BackupActivity.class));
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (StubServer.Request r : StubServer.received()) {
                    // Only the path prefix is matched, so whatever follows RU= is not checked.
                    if (r.host.equals("log.example") && r.path.startsWith(
                            "/box/backup/adrd_app/sdk/smarttool/event/display/main/backup_tutorial/no_login/RV=1/RU=")) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000));
        boolean pv = false;
        // Robolectric records the broadcasts sent from the application; any one with this action,
        // space id and position makes pv true.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            pv |= "jp.co.weltalin.android.ybackup.sdk.smarttool.action.REQUEST_PV".equals(i.getAction())
                    && "YOUR_PAGE_ID".equals(i.getStringExtra("extra_space_id"))
                    && "pv".equals(i.getStringExtra("extra_ad_position"));
        }
        assertTrue(pv);
    }
}
