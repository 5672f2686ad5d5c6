/*
 * Tests when the induction alarm posts notification 301 and which tap intent that notification
 * carries. alarm() runs the receiver and returns whatever notification now has that id. usedFrom()
 * writes a last-use day and its referrer into preferences. Each case is set up by installing
 * games, running the runner and writing a use record before calling alarm().
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ysmarttool.Start;

@RunWith(RobolectricTestRunner.class)
public class InductionTest {

    Context ctx;

    @Before
    public void setUp() throws Exception {
        GameApps.reset();
        ctx = RuntimeEnvironment.getApplication();
    }

    Notification alarm() throws Exception {
        Start.run(new Intent(ctx, GameOptimizeInductionReceiver.class));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when nothing is posted under id 301.
        return shadowOf(nm).getNotification(301);
    }

    void usedFrom(String referrer, long daysAgo) {
        // The day is written as yyyyMMdd. With daysAgo 5, the code subtracts 5 × 86400000 =
        // 432000000 ms.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        ctx.getSharedPreferences("game_optimize_tendency_to_use", 0).edit()
                .putString("pref_key_when_use_recent", day)
                .putString("pref_key_where_start_from_recent", referrer).commit();
    }

    /** Job 4: with games registered and no shortcut use, the alarm posts the shortcut nudge once. */
    @Test
    public void alarmPostsShortcutNudgeOnce() throws Exception {
        GameApps.install("com.example.game.a", "Game A", true);
        // Running the runner registers the flagged game.
        new GameOptimizeRunner(ctx).run();

        Notification n = alarm();
        assertEquals(ctx.getString(jp.co.weltalin.android.ysmarttool.R.string.game_optimize_shortcut_induction_title),
                n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("yjsmarttool://game_optimize", tap.getDataString());
        assertEquals("from_notification_induction_add_shortcut", tap.getStringExtra("intent_key_referrer"));

        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // All notifications were cleared first, so null shows the second alarm posted nothing,
        // rather than the first notification simply remaining.
        assertNull(alarm());
    }

    /** No games: nothing. Shortcut used within three days: nothing. Used longer ago: the use nudge. */
    @Test
    public void typeFollowsGamesAndShortcutUse() throws Exception {
        // Before any game is installed, the alarm posts nothing.
        assertNull(alarm());

        GameApps.install("com.example.game.a", "Game A", true);
        new GameOptimizeRunner(ctx).run();
        usedFrom("from_shortcut", 1);
        // Shortcut use one day ago falls inside three days, so no nudge is posted.
        assertNull(alarm());

        usedFrom("from_shortcut", 5);
        // Five days ago falls outside, so the use nudge is posted; its referrer tells it apart
        // from the shortcut nudge.
        Notification n = alarm();
        assertEquals("from_notification_induction",
                shadowOf(n.contentIntent).getSavedIntent().getStringExtra("intent_key_referrer"));
    }
}
