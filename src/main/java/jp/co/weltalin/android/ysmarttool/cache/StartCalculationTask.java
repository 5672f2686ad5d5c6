/*
 * Body of the thread created by startCalculation: run calls calculateAll, which starts both
 * measurement threads and blocks this thread, not the caller, until both have counted the latch
 * down.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class StartCalculationTask implements Runnable {
  private final CacheSizeCalculator sizer;
  private final Context context;
  private final ProgressListener callback;

  private StartCalculationTask(CacheSizeCalculator sizer, Context context, ProgressListener callback) {
    this.sizer = sizer;
    this.context = context;
    this.callback = callback;
  }

  public static Runnable create(CacheSizeCalculator sizer, Context context, ProgressListener callback) {
    return new StartCalculationTask(sizer, context, callback);
  }

  @Override
  public void run() {
    sizer.calculateAll(context, callback);
  }
}
