/*
 * Runs the shortcut ad fetcher's chain once against the request server and checks the ads it
 * keeps. It then counts feed requests to confirm that a second fetchIfStale on the same day sends
 * none.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShortcutAdFetcherTest {

    /**
     * Counts all feed requests received so far. The test compares such counts with a baseline
     * taken before its own calls.
     */
    static int feedRequests() {
        int n = 0;
        for (StubServer.Request r : StubServer.received()) {
            if (r.path.endsWith("/game_optimize/shortcut_ad.json")) n++;
        }
        return n;
    }

    /** Job 6: the feed is fetched once a day, installed apps are left out, four slots at most. */
    @Test
    public void fetchesFiltersInstalledAndLimits() throws Exception {
        StubServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        GameApps.install("com.example.game.race", "Race", true);
        int before = feedRequests();

        ShortcutAd[] ads = new ShortcutAdFetcher(ctx).getCachedAds().fetchIfStale().filterInstalled()
                .fetchAds().getCachedAds().applyLimit().toArray();

        List<String> ids = new ArrayList<String>();
        for (ShortcutAd ad : ads) ids.add(ad.getId());
        assertEquals(java.util.Arrays.asList("puzzle01", "rpg01", "quiz01", "card01"), ids);
        // The wait lets any background fetch reach the server before the count is taken.
        Thread.sleep(500);
        int fetched = feedRequests() - before;
        new ShortcutAdFetcher(ctx).fetchIfStale();
        // A request from the second call would have been counted after this wait, so equal counts
        // mean none was sent.
        Thread.sleep(300);
        assertEquals(fetched, feedRequests() - before);
    }
}
