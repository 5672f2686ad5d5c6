/*
 * Tests cookie sharing among sibling apps. install registers fake packages with one signature and,
 * if asked, the granted sharing permission. A pv broadcast then starts SyncActivity with the list
 * of packages to ask, and results are fed back one package at a time. After that, the shared E
 * cookie rides on ad requests. The test also starts SyncActivity as a sibling would, to see this
 * app answer with what it stored.
 */
package jp.co.weltalin.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SharedCookieTest {
    static final String PERMISSION = "jp.co.weltalin.android.ads.ADS_SHARED_COOKIE";
    /**
     * Arbitrary bytes; only whether two packages share a signature matters.
     */
    static final Signature OURS = new Signature("0102"), OTHER = new Signature("0304");

    static void install(String pkg, Signature signature, boolean permission) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.signatures = new Signature[] {signature};
        if (permission) {
            pi.requestedPermissions = new String[] {PERMISSION};
            pi.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    static Intent sync(String pkg) {
        return new Intent("android.intent.action.SYNC").setClassName(pkg, SyncActivity.class.getName());
    }

    @Test
    public void siblingsWithOurSignatureAndPermissionAreAskedInPriorityOrderOnceAnHour() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // This app gets the same signature as the siblings it should accept.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {OURS};
        shadowOf(app).grantPermissions(PERMISSION);
        // Of these six, yauction is signed differently, ybox lacks the permission, and
        // com.example.outsider is signed and permitted but still left out; the rest are expected
        // in the order yjtop, adtest, sibling, not in install order.
        install("jp.co.weltalin.android.adtest", OURS, true);
        install("jp.co.weltalin.android.yauction", OTHER, true);
        install("jp.co.weltalin.android.ybox", OURS, false);
        install("jp.co.weltalin.android.sibling", OURS, true);
        install("jp.co.weltalin.android.yjtop", OURS, true);
        install("com.example.outsider", OURS, true);

        Activity sync = Start.run(PageViewTest.backupPv("2080402137", "pv")).activity;
        List<String> asked = new ArrayList<String>();
        // The packages to ask travel in the activity's intent under yAppliList.
        for (ApplicationInfo ai : sync.getIntent().<ApplicationInfo>getParcelableArrayListExtra("yAppliList")) {
            asked.add(ai.packageName);
        }
        assertEquals("[jp.co.weltalin.android.yjtop, jp.co.weltalin.android.adtest, jp.co.weltalin.android.sibling]",
                asked.toString());

        // the siblings' part: the first has no cookie yet, the next one gives its own
        shadowOf(sync).receiveResult(sync("jp.co.weltalin.android.yjtop"), Activity.RESULT_OK,
                new Intent().putExtra(SyncActivity.EXTRA_INFO, new SharedCookieInfo()));
        assertEquals("jp.co.weltalin.android.adtest",
                shadowOf(sync).getNextStartedActivityForResult().intent.getComponent().getPackageName());
        SharedCookieInfo info = new SharedCookieInfo();
        info.setEcookie("E1");
        info.setWssid("W1");
        // A filled-in answer ends the sync, so the activity finishes.
        shadowOf(sync).receiveResult(sync("jp.co.weltalin.android.adtest"), Activity.RESULT_OK,
                new Intent().putExtra(SyncActivity.EXTRA_INFO, info));
        assertTrue(sync.isFinishing());

        // within the hour no new sync; the shared cookie goes with the ad requests
        assertNull(Start.run(PageViewTest.backupPv("2080402138", "pv")).activity);
        // The received E cookie is appended last in the cookie header.
        assertTrue(PageViewTest.adRequests("s=2080402138", 1).get(0).headers.get("cookie").endsWith("; E=E1"));

        // asked by a sibling, this app answers with what it holds
        Activity answer = Robolectric.buildActivity(SyncActivity.class, sync(app.getPackageName())).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
        assertEquals("W1", ((SharedCookieInfo) shadowOf(answer).getResultIntent()
                .getSerializableExtra(SyncActivity.EXTRA_INFO)).getWssid());
    }
}
