/*
 * Posted to the main looper after a successful internal measurement; run calls reportInternalSize,
 * which passes the calculator's internal byte total to onProgress when a listener is set.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class InternalSizeNotifyTask implements Runnable {
  private final CacheSizeCalculator sizer;
  private final ProgressListener callback;

  private InternalSizeNotifyTask(CacheSizeCalculator sizer, ProgressListener callback) {
    this.sizer = sizer;
    this.callback = callback;
  }

  public static Runnable create(CacheSizeCalculator sizer, ProgressListener callback) {
    return new InternalSizeNotifyTask(sizer, callback);
  }

  @Override
  public void run() {
    sizer.reportInternalSize(callback);
  }
}
