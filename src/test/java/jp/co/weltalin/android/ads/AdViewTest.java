/*
 * Exercises, under Robolectric, the overlay ad that a backup page-view broadcast brings up. showAd
 * starts the stub server and sends a first pv broadcast. It then builds a resumed activity, sends
 * an overlay broadcast for one space, and waits for that space's ad request and for the ad
 * container under view id 30. The tests check the container's size, content and timed removal, how
 * the ad browser and outside schemes handle links, and the service stopping itself on timeout.
 * Through shown, they also check how a VAST companion alone decides the WebView.
 */
package jp.co.weltalin.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.time.Duration;

import jp.co.weltalin.android.ysmarttool.Start;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    /** A backup page-view broadcast for an ad position, over an activity the user is on. */
    static Activity showAd(String spaceId) throws Exception {
        StubServer.start();
        Start.run(PageViewTest.backupPv("2080402134", "pv")); // the app's first ad call
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = PageViewTest.adRequests("s=" + spaceId, 0).size(); // the backup screens ask for it too
        Start.run(PageViewTest.backupPv(spaceId, "overlay"));
        // The overlay broadcast must add exactly one request for this space; adRequests waits
        // until before + 1 have arrived or about 5 s pass.
        assertEquals(before + 1, PageViewTest.adRequests("s=" + spaceId, before + 1).size());
        // The container is attached by work posted to the main looper, so each of up to 100 passes
        // sleeps 50 ms and then runs queued main tasks; after about 5 s it returns anyway, and the
        // caller's asserts fail on a missing view.
        for (int i = 0; i < 100 && activity.findViewById(30) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void adIsShownFadedOutAndRemoved() throws Exception {
        Activity activity = showAd("2080402135");
        AdContainer ad = (AdContainer) activity.findViewById(30);
        assertNotNull(ad);
        assertTrue(ad.isShown());
        WebView web = (WebView) ad.getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        // 320 by 50 dp in pixels, truncated by the int cast: at density 1.5 that is 480 by 75.
        assertEquals((int) (50 * density), web.getLayoutParams().height);
        assertEquals((int) (320 * density), web.getLayoutParams().width);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("STUB AD"));

        // Moves the main looper's clock past the display time plus a one-second margin so the
        // fade-out and removal fire; the idle after it runs whatever they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdActivityHost.DISPLAY_TIME + 1000));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(30));
    }

    @Test
    public void adLinkOpensInTheAdBrowserAndOtherSchemesGoOut() throws Exception {
        Activity activity = showAd("2080402136");
        WebView web = (WebView) ((AdContainer) activity.findViewById(30)).getChildAt(0);
        Application app = RuntimeEnvironment.getApplication();
        // Earlier starts are cleared so that the next started activity is the one the tap opens.
        shadowOf(app).clearNextStartedActivities();
        // the page's part: the user taps the ad's link
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ad.example/landing.html"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AdBrowserActivity.class.getName(), open.getComponent().getClassName());

        AdBrowserActivity browser = (AdBrowserActivity) Start.run(open).activity;
        assertEquals("http://ad.example/landing.html", shadowOf(browser.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        client.onPageStarted(browser.webView, "http://ad.example/landing.html", null);
        assertEquals(View.VISIBLE, browser.progress.getVisibility());
        client.onPageFinished(browser.webView, "http://ad.example/landing.html");
        assertEquals(View.GONE, browser.progress.getVisibility());

        // An https page stays in the browser's own WebView, while a market link is handed to the
        // system as ACTION_VIEW.
        assertFalse(client.shouldOverrideUrlLoading(browser.webView, "https://ad.example/next.html"));
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, "market://details?id=x"));
        Intent out = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("market://details?id=x", out.getDataString());
        // a scheme no installed app handles is dropped, the browser stays
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, "unknownscheme://x"));
        assertFalse(browser.isFinishing());
    }

    @Test
    public void serviceStopsItselfOnItsTimeout() throws Exception {
        ALService service = Robolectric.buildService(ALService.class).create().get();
        // The task is run directly rather than after its delay; the idle then runs whatever it
        // posted to the main handler.
        new TimeoutTask(service, new Handler(Looper.getMainLooper())).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    static WebView shown(String vast) {
        new AdConfig(RuntimeEnvironment.getApplication(), "20157", "overlay", false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequest request = new AdRequest("20157", "overlay");
        request.setXml(vast);
        // The VAST XML is set on the request and shown at once, with no server call; the container
        // is then looked up on the activity built above, and null is returned when none was added.
        AdActivityHost.show(request, new AdResponse());
        android.view.ViewGroup ad = (android.view.ViewGroup) activity.findViewById(30);
        return ad == null ? null : (WebView) ad.getChildAt(0);
    }

    @Test
    public void vastSizeAndResourceDecideTheView() throws Exception {
        String companion = "<VAST><Ad><InLine><Creatives><Creative><CompanionAds><Companion>%s</Companion>"
                + "</CompanionAds></Creative></Creatives></InLine></Ad></VAST>";
        // no size given: full width, 50 dp high
        WebView html = shown(String.format(companion, "<HTMLResource>&lt;b&gt;ad&lt;/b&gt;</HTMLResource>"));
        // -1 is MATCH_PARENT: with no size in the companion, the view spans the width.
        assertEquals(-1, html.getLayoutParams().width);
        assertEquals((int) (50 * html.getResources().getDisplayMetrics().density), html.getLayoutParams().height);
        // The HTML arrives entity-escaped inside the XML and is loaded unescaped as data.
        assertEquals("<b>ad</b>", shadowOf(html).getLastLoadDataWithBaseURL().data);
        // a page to load instead of HTML: loaded as it is, its links leave the ad
        WebView page = shown(String.format(companion, "<IFrameResource>http://ad.example/landing.html</IFrameResource>"));
        assertEquals("http://ad.example/landing.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getWebViewClient() instanceof ExternalLinkClient);
        // nothing to show, or no XML at all: no view
        assertNull(shown(String.format(companion, "")));
        assertNull(shown("not xml"));
    }
}
