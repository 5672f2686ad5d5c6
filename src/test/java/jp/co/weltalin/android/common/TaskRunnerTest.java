/*
 * Checks TaskRunner's ordering. Posted tasks run one after another on the worker thread, and
 * onPostExecute reaches the main looper only when isCallbackNeeded is true. A delayed task runs
 * only once the main looper's clock passes its delay.
 */
package jp.co.weltalin.android.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    /**
     * Written from both the worker thread and the main thread, so the list is synchronized.
     */
    final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    class Task extends BackgroundTask {
        final String name;
        final boolean callback;

        Task(String name, boolean callback) {
            this.name = name;
            this.callback = callback;
        }

        @Override
        protected void runInBackground() {
            log.add(name + " on " + Thread.currentThread().getName());
        }

        @Override
        protected void onPostExecute() {
            log.add(name + " done on " + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));
        }

        @Override
        protected boolean isCallbackNeeded() {
            return callback;
        }
    }

    @Test
    public void tasksRunOneByOneOnTheWorkerAndReportOnMainOnlyWhenAsked() throws Exception {
        TaskRunner.postDelayed(new Task("late", true), 500);
        TaskRunner.post(new Task("first", true));
        TaskRunner.post(new Task("second", false));
        // Waits up to about 1 s for both worker entries before running the main looper's queued
        // callbacks.
        for (int i = 0; i < 50 && log.size() < 2; i++) Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first on YSmartToolWorkerThread", "second on YSmartToolWorkerThread",
                "first done on main"), new ArrayList<String>(log));

        // The late task's 500 ms passes only when the paused main clock is moved, which is why it
        // is absent from the first check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        for (int i = 0; i < 50 && log.size() < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Entries 3 and 4 come after the three entries from the immediate tasks.
        assertEquals(List.of("late on YSmartToolWorkerThread", "late done on main"), log.subList(3, 5));
    }
}
