/*
 * Robolectric tests for the game-optimize screen and its add-app screen, each started through
 * Start.run with the deep-link intent that open() builds or with an explicit intent. setUp gives
 * every test the same starting state: GameApps is emptied and then given two games, and StubServer
 * is started. Tests pump the app with Start.idle and poll with bounded loops, because ads,
 * adapters and launches arrive asynchronously. Shortcut placement is checked through the
 * INSTALL_SHORTCUT broadcasts that Robolectric records, which placedShortcut reads.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.game_optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.game_optimize.GameApps;
import jp.co.weltalin.android.ysmarttool.game_optimize.GameOptimizeRunner;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameOptimizeActivityTest {

    /**
     * Set in setUp; every assertion that reads preferences, strings or started activities goes
     * through it.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the installs so apps from an earlier test can't raise the grid
        // count, which is expected to be 3: two games plus the add cell.
        GameApps.reset();
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // Both apps are installed with true and appear in the grid; the add-screen test installs
        // its extra app with false.
        GameApps.install("com.example.game.a", "Game A", true);
        GameApps.install("com.example.game.race", "Race", true);
    }

    /**
     * The referrer extra is put only when one is given, so a null referrer leaves the extra out
     * entirely rather than storing a null value.
     */
    static Intent open(String referrer) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("yjsmarttool://game_optimize"));
        if (referrer != null) intent.putExtra("intent_key_referrer", referrer);
        return intent;
    }

    /**
     * Polls for up to 60 idle passes and returns quietly on timeout, so the caller's next
     * assertion is what reports a view that never appeared.
     */
    static void waitFor(View v) throws Exception {
        for (int i = 0; i < 60 && v.getVisibility() != View.VISIBLE; i++) Start.idle();
    }

    /**
     * Walks the tree depth first in child order; the two checks are independent, so a TextView
     * subclass such as a Button is collected too.
     */
    static void texts(View v, List<String> out) {
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Job 1: the first open shows the tutorial; the next shows the games, the add cell and the ads, and a tap starts the game. */
    @Test
    public void gridShowsGamesAdsAndLaunchesGame() throws Exception {
        // The first open from the shortcut goes to the tutorial, and that run records that the
        // tutorial has been seen.
        assertEquals(GameOptimizeTutorialActivity.class, Start.run(open("from_shortcut")).activity.getClass());

        Start.Screen screen = Start.run(open("from_shortcut"));
        assertEquals(GameOptimizeActivity.class, screen.activity.getClass());
        assertEquals("from_shortcut", app.getSharedPreferences("game_optimize_tendency_to_use", 0)
                .getString("pref_key_where_start_from_recent", null));
        // The ad area turns visible only after the ads load asynchronously, so the grid and ad
        // checks below wait on it.
        waitFor(screen.activity.findViewById(R.id.adArea));
        GridView grid = (GridView) screen.activity.findViewById(R.id.appGridView);
        assertEquals(3, grid.getAdapter().getCount());
        // five ads in the feed, the installed race game left out
        assertEquals(View.VISIBLE, screen.activity.findViewById(R.id.adItem4).getVisibility());
        List<String> texts = new java.util.ArrayList<String>();
        texts(screen.activity.findViewById(R.id.LayoutContainer), texts);
        // The list of texts found is the failure message, so a missing label shows everything that
        // was on screen.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Game A", "Race", "ゲームを追加", "パズル", "RPG", "カード")));
        assertTrue(!texts.contains("レース"));

        screen.activity.findViewById(R.id.jumpToHome).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so this must be
        // consumed before the game launch is polled below.
        assertEquals("yjsmarttool://optimize/memory?referrer=notification_remain_time",
                shadowOf(app).getNextStartedActivity().getDataString());

        View first = grid.getChildAt(0);
        first.performClick();
        Intent launched = null;
        // The launch happens after the tap's asynchronous work, so the queue is polled for up to
        // 20 idle passes.
        for (int i = 0; i < 20 && launched == null; i++) {
            Start.idle();
            launched = shadowOf(app).getNextStartedActivity();
        }
        // Only the package prefix is checked, because either installed game may sit in the first
        // cell.
        assertTrue(launched.getComponent().getPackageName().startsWith("com.example.game."));
    }

    /**
     * Returns the first recorded broadcast with the launcher's install-shortcut action, or null
     * when none was sent.
     */
    static Intent placedShortcut(Application app) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) return i;
        }
        return null;
    }

    /** Job 3: from the induction notification the shortcut dialog shows at once (no tutorial); Yes places the game shortcut. */
    @Test
    public void notificationReferrerOffersShortcut() throws Exception {
        // No tutorial run comes before this one, yet this referrer lands straight on the grid
        // activity.
        Start.Screen screen = Start.run(open("from_notification_induction_add_shortcut"));
        assertEquals(GameOptimizeActivity.class, screen.activity.getClass());
        assertTrue(screen.texts.toString(), screen.texts.contains(app.getString(R.string.dialog_introduce_shortcut_game_optimize_content)));

        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ButtonYes).performClick();
        // Idling lets the Yes handler finish and send the shortcut broadcast before it is searched
        // for.
        Start.idle();
        Intent placed = placedShortcut(app);
        Intent target = placed.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut reopens the same deep link with the from_shortcut referrer, so home-screen
        // taps take the path that the first test covers.
        assertEquals("yjsmarttool://game_optimize", target.getDataString());
        assertEquals("from_shortcut", target.getStringExtra("intent_key_referrer"));
        assertEquals("ゲーム最適化", placed.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(placed.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof android.graphics.Bitmap);
    }

    /** Job 2: the add screen lists the apps; a tap adds one; back from the empty state places the shortcut and returns. */
    @Test
    public void addScreenTogglesAndPlacesShortcut() throws Exception {
        GameApps.install("com.example.tool", "Tool", false);
        // The no_apps flag puts the add screen in its empty-state mode, which is what makes back
        // place the shortcut and open the grid.
        Intent intent = new Intent(app, AddAppActivity.class).putExtra("no_apps", true);
        Start.Screen screen = Start.run(intent);
        android.widget.ListView list = (android.widget.ListView) screen.activity.findViewById(R.id.appListView);
        for (int i = 0; i < 20 && list.getAdapter() == null; i++) Start.idle();
        // Three rows: the two games and the app installed with false.
        assertEquals(3, list.getAdapter().getCount());
        // A ListView only creates row children once it is laid out; without this measure and
        // layout, getChildCount is 0 and no row is found.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View tool = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Tool".equals(((android.widget.TextView) row.findViewById(R.id.AddTargetAppName)).getText().toString())) tool = row;
        }
        tool.findViewById(R.id.itemRoot).performClick();
        assertEquals(View.VISIBLE, tool.findViewById(R.id.RemoveButton).getVisibility());
        assertTrue(jp.co.weltalin.android.ysmarttool.game_optimize.GameOptimizeDbHelper.getInstance(app)
                .getGamePackageNames().contains("com.example.tool"));

        // onKeyDown is called on the activity directly, so the screen's own back handling runs.
        screen.activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(screen.activity.isFinishing());
        assertEquals(GameOptimizeActivity.class.getName(),
                shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(placedShortcut(app) != null);
    }
}
