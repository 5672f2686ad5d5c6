/*
 * Main-thread step that TaskRunnable posts to run the task's onPostExecute after its background
 * work has finished.
 */
package jp.co.weltalin.android.common;

class TaskCompletionRunnable implements Runnable {
    final TaskRunnable wrapper;
 
    TaskCompletionRunnable(TaskRunnable wrapper) {
        this.wrapper = wrapper;
    }
 
    @Override
    public void run() {
        // バックグラウンドスレッドで処理した後にUIスレッドで完了処理を行う
        wrapper.task.onPostExecute();
    }
}
