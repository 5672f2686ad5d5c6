/*
 * Hooks for a job run by TaskRunner: work done on the worker thread, then an optional follow-up on
 * the main thread.
 */
package jp.co.weltalin.android.common;

public abstract class BackgroundTask {
    protected void runInBackground() {
    }

    protected void onPostExecute() {
    }

    protected abstract boolean isCallbackNeeded();
}
