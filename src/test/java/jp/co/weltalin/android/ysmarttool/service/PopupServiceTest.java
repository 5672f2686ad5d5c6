/*
 * Tests the overlay banner service. popup() builds a show intent with no delay and a five-second
 * duration, and windows() reads the views added to the window manager's shadow. setUp pauses the
 * choreographer so animations run only as the clock moves; one test unpauses it so the banner
 * slides in and out and removes itself. The tests check the banner's message and that its tap
 * opens home with a route extra and removes the banner. They also check that without overlay
 * permission the service stops itself, yet still shows a later request once permission is granted.
 */
package jp.co.weltalin.android.ysmarttool.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;

/** The overlay banner shown at 20 % battery. */
@RunWith(RobolectricTestRunner.class)
public class PopupServiceTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // animation frames come only as the clock moves, as on a device
        ShadowChoreographer.setPaused(true);
    }

    Intent popup(String message) {
        // Title T, the given message, no delay and a 5000 ms show time, which the six seconds
        // idled below cover.
        return new Intent(app, YStPopupNotificationService.class).setAction("action_show_popup")
                .putExtra("extra_title", "T").putExtra("extra_message", message)
                .putExtra("extra_show_delay", 0).putExtra("extra_show_duration", 5000);
    }

    List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void bannerShowsAndItsTapOpensHome() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Start.run(popup("battery low"));
        // One window: the banner the service added.
        assertEquals(1, windows().size());
        View banner = windows().get(0);
        assertEquals("battery low", ((TextView) banner.findViewById(R.id.PopupTextMessage)).getText().toString());

        // The tap starts home with the route extra and takes the banner off the window manager.
        banner.performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(YStHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("20percent_popup_notification", home.getStringExtra("route"));
        assertTrue(windows().isEmpty());
    }

    @Test
    public void bannerRemovesItselfWhenItsAnimationEnds() {
        // frames run as soon as they are due, so the slide in and out completes at once
        ShadowChoreographer.setPaused(false);
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<YStPopupNotificationService> c =
                Robolectric.buildService(YStPopupNotificationService.class, popup("a")).create().startCommand(0, 1);
        // Six seconds covers the zero delay plus the 5000 ms duration, so the banner has both
        // appeared and gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(windows().isEmpty());
        // The service stops itself once the banner is gone.
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }

    @Test
    public void withoutOverlayPermissionNothingShowsAndALaterRequestStillCan() {
        ShadowSettings.setCanDrawOverlays(false);
        ServiceController<YStPopupNotificationService> c =
                Robolectric.buildService(YStPopupNotificationService.class, popup("a")).create().startCommand(0, 1);
        // With no permission nothing is added and the service stops itself.
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(c.get()).isStoppedBySelf());

        ShadowSettings.setCanDrawOverlays(true);
        // Start id 2 on the same instance: after stopping itself, the service still handles a
        // later command and shows the banner.
        c.withIntent(popup("b")).startCommand(0, 2);
        assertEquals(1, windows().size());
    }
}
