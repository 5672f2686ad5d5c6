/*
 * Drives the app's home-screen widgets end to end under Robolectric. place() binds a widget id to
 * a provider and delivers the update broadcast, the Host shadow passes provider-wide updates on to
 * every bound id, and the tests then read the drawn views through getViewFor. A sticky battery
 * broadcast sets the level the widgets draw, and each click is checked against the activity it
 * starts. received() polls the server started in setUp for the analytics requests a widget
 * triggers, and the last two tests send the disabled broadcast and check whether the widget
 * service is stopped.
 */
package jp.co.weltalin.android.ysmarttool.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Host.class)
public class WidgetTest {

    /** The launcher's part: a provider's views go to each of its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        /**
         * Forwards to the id-array overload with every id bound to the provider. An update that
         * names only the component then still lands on each widget placed by place() and can be
         * read through getViewFor.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    Application app;
    AppWidgetManager manager;
    /**
     * Widget ids handed out by place(). JUnit builds a fresh instance for each test, so numbering
     * restarts at 1 in each one.
     */
    int nextId = 1;

    @Before
    public void setUp() throws Exception {
        // The request server starts before anything that may send analytics, so received() can see
        // those requests.
        stubs.StubServer.start();
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        // The broadcast is sticky, so a receiver registered later still gets 57 as the current
        // battery state, and the large-widget test reads its digits from it.
        battery(57);
    }

    void battery(int level) {
        // A scale of 100 makes the level a percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** Places one widget and delivers the update broadcast the launcher sends. */
    int place(Class<? extends AppWidgetProvider> provider) throws Exception {
        int id = nextId++;
        // Binding first lets the Host shadow find this id when the provider updates by component
        // name.
        shadowOf(manager).bindAppWidgetId(id, new ComponentName(app, provider));
        // Only the new id is listed in the update, so only this widget is drawn by it.
        Start.run(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        return id;
    }

    int level(View widget, int id) {
        // Reads the level of the image's drawable. It throws if the view is not an ImageView or
        // has no drawable.
        return ((ImageView) widget.findViewById(id)).getDrawable().getLevel();
    }

    @Test
    public void largeWidgetShowsBatteryAndOpensItsLinks() throws Exception {
        View widget = shadowOf(manager).getViewFor(place(BlackWidgetProvider.class));
        // At 57 % the expected levels run one above each digit: 0 for the empty hundreds place, 6
        // for the digit 5 and 8 for the digit 7.
        assertEquals(0, level(widget, R.id.widget_image_charge_1));
        assertEquals(6, level(widget, R.id.widget_image_charge_2));
        assertEquals(8, level(widget, R.id.widget_image_charge_3));
        // A level of 57 shows the blue meter and hides the red one.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_battery_meter_blue).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.widget_battery_meter_red).getVisibility());

        // Each click is matched against the next started activity, so the clicks and their checks
        // must stay in this order.
        widget.findViewById(R.id.widget_frame_battery).performClick();
        assertEquals("yjsmarttool://battery/auto?referrer=app_widget/widget_black",
                shadowOf(app).getNextStartedActivity().getDataString());
        widget.findViewById(R.id.widget_button_optimize).performClick();
        assertEquals("yjsmarttool://optimize/memory?directrun=true&referrer=app_widget/widget_black",
                shadowOf(app).getNextStartedActivity().getDataString());

        // The battery broadcast the service hears reports the placed widget: the daily active beacon
        // and the widget-user count to the analytics SDK.
        assertTrue(received("click.example", "app_widget/active/widget_black"));
        assertTrue(received("log.example", "yssensanalytics_usercount", "widget_black", "\"__wcnt\":\"1\""));
    }

    @Test
    public void smallWidgetOpensOptimize() throws Exception {
        // The small white widget is checked only for its optimize button, whose referrer carries
        // that widget's name.
        View widget = shadowOf(manager).getViewFor(place(SmallWhiteWidgetProvider.class));
        widget.findViewById(R.id.widget_button_optimize).performClick();
        assertEquals("yjsmarttool://optimize/memory?directrun=true&referrer=app_widget/widget_small_white",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void batteryBroadcastRepaintsNumbers() throws Exception {
        int id = place(WhiteWidgetProvider.class);
        // a launcher replaces the views with each update
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
        // Dropping to 15 % makes the app start a number-update service. idle() lets the broadcast
        // run, and the service intent is then run by hand so the widget repaints.
        battery(15);
        Start.idle();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals("action_update_number", update.getAction());
        Start.run(update);
        View widget = shadowOf(manager).getViewFor(id);
        // At 15 % the expected levels are 2 and 6, one above the digits 1 and 5, and the red meter
        // replaces the blue one.
        assertEquals(2, level(widget, R.id.widget_image_charge_2));
        assertEquals(6, level(widget, R.id.widget_image_charge_3));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_battery_meter_red).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.widget_battery_meter_blue).getVisibility());
        widget.findViewById(R.id.widget_button_optimize).performClick();
        assertEquals("yjsmarttool://optimize/memory?directrun=true&referrer=app_widget/widget_white",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void serviceStopsOnlyWhenNoWidgetIsLeft() throws Exception {
        // A widget of the small black provider stays placed, so disabling the large black provider
        // must leave the service running.
        place(SmallBlackWidgetProvider.class);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, BlackWidgetProvider.class));
        Start.idle();
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void lastWidgetRemovedStopsService() throws Exception {
        // No widget is placed in this test, so disabling the white provider leaves none and the
        // service is stopped.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, WhiteWidgetProvider.class));
        Start.idle();
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    /** Waits for a request to the stand-in server whose path and body (gzip or plain) hold the words. */
    static boolean received(String host, String... words) throws Exception {
        // Polls up to 100 times, 50 ms apart (about five seconds), because the analytics requests
        // may arrive after the test's actions return.
        for (int i = 0; i < 100; i++) {
            for (stubs.StubServer.Request r : stubs.StubServer.received()) {
                if (!host.equals(r.host)) continue;
                // Path and decoded body are joined with no separator, and every word must appear
                // somewhere in that text.
                String text = r.path;
                try {
                    // A body that is not gzip makes GZIPInputStream throw an IOException, and the
                    // plain body is used instead.
                    text += new String(readAll(new GZIPInputStream(new ByteArrayInputStream(r.body))), "UTF-8");
                } catch (java.io.IOException e) {
                    text += r.body();
                }
                boolean all = true;
                for (String w : words) all &= text.contains(w);
                // The first request from the host that holds all the words ends the wait.
                if (all) return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read() returns -1 at the end of the stream, which stops the loop; 4096 is only the chunk
        // size.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
