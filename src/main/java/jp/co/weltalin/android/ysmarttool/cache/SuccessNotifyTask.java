/*
 * Posted by calculateAll only when both halves set their done flags; run calls reportSuccess on
 * the main thread, which sends onSummary with both totals and entry lists.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class SuccessNotifyTask implements Runnable {
  private final CacheSizeCalculator sizer;
  private final ProgressListener callback;

  private SuccessNotifyTask(CacheSizeCalculator sizer, ProgressListener callback) {
    this.sizer = sizer;
    this.callback = callback;
  }

  public static Runnable create(CacheSizeCalculator sizer, ProgressListener callback) {
    return new SuccessNotifyTask(sizer, callback);
  }

  @Override
  public void run() {
    sizer.reportSuccess(callback);
  }
}
