/*
 * Runs BackgroundTask jobs one at a time on a single shared worker thread that starts when the
 * class loads. Completion steps return to the main thread through mainHandler.
 */
package jp.co.weltalin.android.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class TaskRunner {
    /**
     * The thread is never quit, so it lives as long as the process. Tasks queue in post order, so
     * a long task delays the ones after it.
     */
    private static final HandlerThread workerThread = new HandlerThread("YSmartToolWorkerThread");
    private static final Handler workerHandler;
    static final Handler mainHandler;
    
    static {
       workerThread.start();
       workerHandler = new Handler(workerThread.getLooper());
       mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void postDelayed(BackgroundTask task, long millis) {
        workerHandler.postDelayed(wrap(task), millis);
    }

    public static void post(BackgroundTask task) {
        workerHandler.post(wrap(task));
    }
    
    public static Runnable wrap(BackgroundTask task) {
        return new TaskRunnable(task);
    }
}
