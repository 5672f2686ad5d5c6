/*
 * Delivers the InterruptedException raised while measureInternalCache waited for every package's
 * size callback; run calls reportInterruptedError on the main thread, which passes it to onError
 * when a listener is present.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class InterruptedErrorNotifyTask implements Runnable {
  private final ProgressListener callback;
  private final InterruptedException exception;

  private InterruptedErrorNotifyTask(ProgressListener callback, InterruptedException exception) {
    this.callback = callback;
    this.exception = exception;
  }

  public static Runnable create(ProgressListener callback, InterruptedException exception) {
    return new InterruptedErrorNotifyTask(callback, exception);
  }

  @Override
  public void run() {
    CacheSizeCalculator.reportInterruptedError(callback, exception);
  }
}
