/*
 * Delivers an interruption of calculateAll's wait for both halves to the main thread; run calls
 * notifyInterrupted, which forwards the exception to onError, and calculateAll posts no success
 * summary after it.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class InterruptedNotifyTask implements Runnable {
  private final ProgressListener callback;
  private final InterruptedException exception;

  private InterruptedNotifyTask(ProgressListener callback, InterruptedException exception) {
    this.callback = callback;
    this.exception = exception;
  }

  public static Runnable create(ProgressListener callback, InterruptedException exception) {
    return new InterruptedNotifyTask(callback, exception);
  }

  @Override
  public void run() {
    CacheSizeCalculator.notifyInterrupted(callback, exception);
  }
}
