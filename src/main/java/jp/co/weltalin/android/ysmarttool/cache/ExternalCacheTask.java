/*
 * Thread body for the external half of calculateAll: run calls runExternalTask with the shared
 * calculator, context, listener and the two-count latch.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;

final class ExternalCacheTask implements Runnable {
  private final CacheSizeCalculator sizer;
  private final Context context;
  private final ProgressListener callback;
  private final CountDownLatch latch;

  private ExternalCacheTask(CacheSizeCalculator sizer, Context context, ProgressListener callback, CountDownLatch latch) {
    this.sizer = sizer;
    this.context = context;
    this.callback = callback;
    this.latch = latch;
  }

  public static Runnable create(CacheSizeCalculator sizer, Context context, ProgressListener callback, CountDownLatch latch) {
    return new ExternalCacheTask(sizer, context, callback, latch);
  }

  @Override
  public void run() {
    // The latch passes through untouched; runExternalTask counts it down once after measuring,
    // supplying one of the two counts calculateAll waits for.
    sizer.runExternalTask(context, callback, latch);
  }
}
