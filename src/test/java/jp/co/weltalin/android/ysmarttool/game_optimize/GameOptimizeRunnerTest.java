/*
 * Checks the game list the runner builds from installed apps. The database helper and app
 * repository singletons are reset before each test, so no list carries over. The first test
 * installs one flagged game and one tool, runs the runner once, and reads the stored names, the
 * cached count and the scheduled alarms. The second test mixes the game flag with games added and
 * removed by hand and an uninstall, then reads the repository after a refresh.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class GameOptimizeRunnerTest {

    @org.junit.Before
    public void setUp() throws Exception {
        // Nulling the static instances forces both singletons to be built again for this test's
        // application.
        GameApps.reset();
    }

    /** Job 5: the runner lists the installed games, caches their count and sets the induction alarm. */
    @Test
    public void runAddsInstalledGamesAndSchedulesInduction() {
        Context ctx = RuntimeEnvironment.getApplication();
        GameApps.install("com.example.game.a", "Game A", true);
        GameApps.install("com.example.tool", "Tool", false);

        new GameOptimizeRunner(ctx).run();

        // Only the package with FLAG_IS_GAME is listed, and the tool is left out.
        assertEquals(Arrays.asList("com.example.game.a"), GameOptimizeDbHelper.getInstance(ctx).getGamePackageNames());
        // The cached count matches the one listed game.
        assertEquals(1, ctx.getSharedPreferences("game_app_num", 0).getInt("cached_game_num", 0));
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // the application's start arms its own alarms too: look for the induction one
        boolean armed = false;
        // Each alarm is matched by the target class of the intent saved in its PendingIntent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            armed |= GameOptimizeInductionReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(armed);
    }

    /** A game the user removed stays out, positions close up, and an uninstalled game leaves the grid. */
    @Test
    public void removedGamesStayOutAndPositionsCloseUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        GameApps.install("com.example.game.a", "Game A", true);
        new GameOptimizeRunner(ctx).run();
        // B and C lack the game flag, so they enter the list only through add().
        GameApps.install("com.example.game.b", "Game B", false);
        GameApps.install("com.example.game.c", "Game C", false);
        new GameOptimizeApp(ctx, "com.example.game.b").add();
        new GameOptimizeApp(ctx, "com.example.game.c").add();

        new GameOptimizeApp(ctx, "com.example.game.a").remove();
        // A second run must not bring back A, though it still has the game flag, and B and C keep
        // their order.
        new GameOptimizeRunner(ctx).run();
        assertEquals(Arrays.asList("com.example.game.b", "com.example.game.c"),
                GameOptimizeDbHelper.getInstance(ctx).getGamePackageNames());

        // added by hand again, it comes back at the end
        new GameOptimizeApp(ctx, "com.example.game.a").add();
        shadowOf(ctx.getPackageManager()).deletePackage("com.example.game.b");
        // After B is uninstalled the refresh drops it: C moves to the front, the re-added A
        // follows, and the count falls to 2.
        AppRepository.getInstance(ctx).refresh(ctx);
        assertEquals(Arrays.asList("com.example.game.c", "com.example.game.a"),
                names(AppRepository.getInstance(ctx)));
        assertEquals(2, ctx.getSharedPreferences("game_app_num", 0).getInt("cached_game_num", 0));
    }

    static java.util.List<String> names(AppRepository repository) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        // Each item is cast to GameOptimizeApp, so any other type in the list would throw.
        for (Object o : repository.getApps()) out.add(((GameOptimizeApp) o).getPackageName());
        return out;
    }
}
