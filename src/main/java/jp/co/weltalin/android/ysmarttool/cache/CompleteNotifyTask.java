/*
 * Wraps a listener so the end of the internal measurement can be posted to the main looper, where
 * run calls reportInternalComplete and the listener receives onSpeed(100).
 */
package jp.co.weltalin.android.ysmarttool.cache;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class CompleteNotifyTask implements Runnable {
  private final ProgressListener callback;

  private CompleteNotifyTask(ProgressListener callback) {
    this.callback = callback;
  }

  public static Runnable create(ProgressListener callback) {
    return new CompleteNotifyTask(callback);
  }

  @Override
  public void run() {
    CacheSizeCalculator.reportInternalComplete(callback);
  }
}
