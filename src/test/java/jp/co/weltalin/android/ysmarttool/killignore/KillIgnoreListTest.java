/*
 * Checks the kill-ignore list migration on the app's first start. Packages from the legacy joined
 * setting and the default packages are merged into one list, and the legacy setting is cleared.
 * Running the migrations again must not restore a default the user removed.
 */
package jp.co.weltalin.android.ysmarttool.killignore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.weltalin.android.ysmarttool.Start;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KillIgnoreListTest {

    @Test
    public void theFirstStartTakesTheLegacyListAndTheDefaultsOnce() throws Exception {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // the older settings joined the packages with \001ysmarttool\002
        app.getSharedPreferences("pref_ysmarttool_settings", Context.MODE_PRIVATE).edit()
                .putString("kill_ignore_app_list", "com.example.mail\001ysmarttool\002com.example.music").commit();

        // The first start runs the migration, so the list is read only after it.
        Start.run(Start.intent(null, null, null));

        List packages = KillIgnoreList.load(app).getPackages();
        assertTrue(packages.contains("com.example.mail"));
        assertTrue(packages.contains("com.example.music"));
        assertTrue(packages.contains("jp.co.weltalin.android.ysecurity"));
        // Two legacy packages plus nine defaults, with the security package among them.
        assertEquals(2 + 9, packages.size());
        assertNull("the legacy setting is cleared", app.getSharedPreferences("pref_ysmarttool_settings",
                Context.MODE_PRIVATE).getString("kill_ignore_app_list", null));

        // a default the user removed is not added again by a later migration
        KillIgnoreList.load(app).without("jp.co.weltalin.android.ysecurity").save();
        // The legacy setting is already cleared, so migrateDefaults is the step that must skip the
        // removed default.
        KillIgnoreList again = KillIgnoreList.load(app).migrateLegacy().migrateDefaults().save();
        assertFalse(again.contains("jp.co.weltalin.android.ysecurity"));
        // One default fewer: 2 + 8 = 10.
        assertEquals(2 + 8, KillIgnoreList.load(app).getPackages().size());
    }
}
