/*
 * Carries a listener and the exception from a failed reflective size query to the main thread; run
 * hands both to reportError, which forwards the exception to onError unless the listener is null.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class ErrorNotifyTask implements Runnable {
  private final ProgressListener callback;
  private final Exception exception;

  private ErrorNotifyTask(ProgressListener callback, Exception exception) {
    this.callback = callback;
    this.exception = exception;
  }

  public static Runnable create(ProgressListener callback, Exception exception) {
    return new ErrorNotifyTask(callback, exception);
  }

  @Override
  public void run() {
    CacheSizeCalculator.reportError(callback, exception);
  }
}
