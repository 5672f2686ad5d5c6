/*
 * Posted after a successful external scan; run calls reportSummary on the main thread, which sends
 * onSummaryUpdate built from the calculator's current internal and external fields.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class SummaryNotifyTask implements Runnable {
  private final CacheSizeCalculator sizer;
  private final ProgressListener callback;

  private SummaryNotifyTask(CacheSizeCalculator sizer, ProgressListener callback) {
    this.sizer = sizer;
    this.callback = callback;
  }

  public static Runnable create(CacheSizeCalculator sizer, ProgressListener callback) {
    return new SummaryNotifyTask(sizer, callback);
  }

  @Override
  public void run() {
    sizer.reportSummary(callback);
  }
}
