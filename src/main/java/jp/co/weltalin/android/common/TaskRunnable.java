/*
 * Wraps a BackgroundTask for the worker thread: it runs the background work, then, when requested,
 * posts onPostExecute to the main handler.
 */
package jp.co.weltalin.android.common;

final class TaskRunnable implements Runnable {
    final BackgroundTask task;
 
    TaskRunnable(BackgroundTask task) {
        this.task = task;
    }
 
    @Override
    public void run() {
        // 非同期で処理する
        task.runInBackground();
 
        // Checked after the work, so the answer can depend on what the work produced.
        if (task.isCallbackNeeded()) {
            // 必要な場合は非同期で処理した結果をメインスレッドに戻す
            TaskRunner.mainHandler.post(new TaskCompletionRunnable(this));
        }
    }
}
