/*
 * Binds SharedDataService in-process and talks to it through SharedDataProxy, so each getData,
 * setData and clearData call crosses the binder as a remote caller's would. A caller whose uid
 * maps to a package signed with another key gets null from getData, and its clearData and setData
 * leave the stored data unchanged.
 */
package jp.co.weltalin.yconnect.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class SharedDataServiceTest {

    @Test
    public void servesGetSetClearOnlyToAllowedCallers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.buildService(SharedDataService.class).create().get().onBind(null);
        // as another process sees it: every call goes through the parcel
        ISharedDataService remote = new SharedDataProxy(binder);
        remote.setData(new SharedData("primary", "secondary"));
        SharedData got = remote.getData();
        assertEquals("primary", got.getPrimary());
        assertEquals("secondary", got.getSecondary());

        // a caller signed with another key is refused
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.signatures = new Signature[] {new Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(other);
        // Uid 4242 maps to the other package, whose signature differs from this app's.
        shadowOf(app.getPackageManager()).setPackagesForUid(4242, "com.example.other");
        // The service now sees 4242 as the caller of every call until the reset.
        ShadowBinder.setCallingUid(4242);
        assertNull(remote.getData());
        remote.clearData();
        remote.setData(new SharedData("forged", "forged"));
        // After the reset the calling uid is the test's own again, so the data stored first is
        // still there.
        ShadowBinder.reset();
        assertEquals("primary", remote.getData().getPrimary());

        remote.clearData();
        assertNull(remote.getData());
    }
}
