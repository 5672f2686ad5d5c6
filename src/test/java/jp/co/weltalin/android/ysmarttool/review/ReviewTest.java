/*
 * Drives the review prompt that follows a memory optimize. setUp opens the home screen through the
 * optimize deep link, with the first launch two days back and automatic battery save on. Each test
 * then seeds the review preferences and presses the optimize button. optimize() taps the button
 * and waits for the fragment's isOptimizing flag to clear, shown() returns the dialog tagged
 * review_suggest only while it is showing, and press() clicks a dialog button and lets the result
 * settle. One test follows the first stage from yes to the store, the other the second stage from
 * no to the feedback form.
 */
package jp.co.weltalin.android.ysmarttool.review;

import static jp.co.weltalin.android.ysmarttool.quick_tool.QuickToolTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.Start;
import jp.co.weltalin.android.ysmarttool.service.BatterySaveServiceTest;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStHomeActivity;
import jp.co.weltalin.android.ysmarttool.ui.battery.MemoryOptimizeFragment;
import jp.co.weltalin.android.ysmarttool.ui.battery.OptimizeFragment;
import stubs.StubServer;

/** Review prompts after optimizing: the first stage, the second, and their answers. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    /**
     * One hour in milliseconds; the tests move stored times back by multiples of it.
     */
    static final long HOUR = 3600000L;
    Application app;
    SharedPreferences review;
    YStHomeActivity home;

    @Before
    public void setUp() throws Exception {
        BatterySaveServiceTest.resetSingletons();
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        review = app.getSharedPreferences("review_dialogs", 0);
        // first launched two days ago, with the automatic battery save on
        app.getSharedPreferences("initial_app_launch_info", 0).edit().putLong("date", System.currentTimeMillis() - 48 * HOUR).commit();
        AppPreferences.getInstance().setBoolean(app, "auto_battery_save", true);
        // Keeps the home activity among those the deep link started, since the fragments and
        // dialogs below are looked up through it.
        for (Activity a : Start.run(Start.intent(Intent.ACTION_VIEW, "yjsmarttool://optimize/memory", null)).activities) {
            if (a instanceof YStHomeActivity) home = (YStHomeActivity) a;
        }
    }

    /** Presses the optimize button as a finger does, and waits for the optimize to end. */
    void optimize() throws Exception {
        // The button sits two fragment levels deep: the child fragment tagged
        // optimize_fragment_bottom inside the fragment held in R.id.content.
        final MemoryOptimizeFragment button = (MemoryOptimizeFragment) ((OptimizeFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.content)).getChildFragmentManager().findFragmentByTag("optimize_fragment_bottom");
        View v = button.getView().findViewById(R.id.ViewButtonClickArea);
        // A down and an up at the same point 50 ms apart make a real tap rather than a direct
        // click call; idling the main looper then runs what the tap posted.
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // isOptimizing is private, so it is read by reflection; waitFor is given a condition that
        // turns true once the flag is false, that is, once the optimize has ended.
        final java.lang.reflect.Field optimizing = MemoryOptimizeFragment.class.getDeclaredField("isOptimizing");
        optimizing.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !optimizing.getBoolean(button);
            }
        });
    }

    /**
     * Idles first so a dialog posted by the last action is attached; returns null when the
     * fragment is absent, has no dialog yet, or its dialog is hidden, which is how the tests
     * assert that no prompt came.
     */
    AlertDialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) home.getFragmentManager().findFragmentByTag("review_suggest");
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : (AlertDialog) f.getDialog();
    }

    /**
     * Idles after the click so the next dialog, or the started activity, is in place before the
     * test looks.
     */
    void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStageAfterTwoClicksThenYesOpensTheStoreAndEndsReviews() throws Exception {
        // Seeds two earlier clicks within the last day, so the optimize below is the one after
        // them that brings the first stage.
        review.edit().putInt("optimize_button_click_count_within_24hours", 2).commit();
        optimize();
        AlertDialog start = shown();
        assertTrue(start.findViewById(R.id.review_image_icon).isShown());
        // The show time is stored when the prompt appears; the second test moves this same key
        // back to control the one-day spacing.
        assertTrue(review.contains("last_review_show_time"));
        press(start, DialogInterface.BUTTON_POSITIVE);
        AlertDialog positive = shown();
        assertTrue(positive.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());  // later, in the first stage
        // Clears the queue so the next started activity read is the one the positive button
        // starts.
        shadowOf(app).clearNextStartedActivities();
        press(positive, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // With a default of true, this holds only if the key was written, and written as false.
        assertFalse(review.getBoolean("not_review_again", true));

        // With the last show time gone, the missing prompt below cannot come from a recent prompt.
        review.edit().remove("last_review_show_time").commit();
        optimize();
        assertNull(shown());
    }

    @Test
    public void aClickWithinADayOfTheFirstMarksTheSecondStageWhichComesADayLaterAndNoOpensFeedback() throws Exception {
        // A prompt shown an hour ago: this click shows nothing but marks the user for the second
        // stage.
        review.edit().putLong("last_review_show_time", System.currentTimeMillis() - HOUR).commit();
        optimize();
        assertNull(shown());
        assertTrue(review.getBoolean("user_is_target_of_second", false));

        // 25 hours back puts the last prompt more than a day ago, so this optimize brings the
        // second stage, whose negative answer leads to the suggest dialog.
        review.edit().putLong("last_review_show_time", System.currentTimeMillis() - 25 * HOUR).commit();
        optimize();
        press(shown(), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog suggest = shown();
        assertFalse(suggest.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());  // no later in the second stage
        shadowOf(app).clearNextStartedActivities();
        // In the second stage the positive button of the suggest dialog starts the feedback form,
        // not the store.
        press(suggest, DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://feedback.example/voc/input", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(review.getBoolean("not_review_again", true));
    }
}
