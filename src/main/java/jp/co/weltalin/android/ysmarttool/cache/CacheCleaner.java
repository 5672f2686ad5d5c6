/*
 * Runs cache cleanup on background threads and reports back through a CacheCallback on the main
 * looper. A full clean runs free-storage and file deletion in parallel through ParallelCacheTask.
 * The other two entry points each run only one of those steps. Worker tasks store their outcome in
 * the two flags of the shared singleton, and the parallel coordinator reads them after both
 * workers finish. Every listener call, including errors and per-entry progress, is posted to a
 * Handler on context.getMainLooper().
 */
package jp.co.weltalin.android.ysmarttool.cache;

import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.lang.reflect.Method;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.cache.listener.CacheCallback;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheEntry;

final class CacheCleaner
{
  private static final CacheCleaner instance = new CacheCleaner();
  /**
   * Written by the worker tasks from the results of tryFreeStorage and tryDeleteFiles, and shared
   * by every run started on this singleton.
   */
  boolean freeStorageDone;
  boolean packageSizeDone;
  
  private CacheCleaner() {}
  
  public static CacheCleaner getInstance()
  {
    return instance;
  }
  
  public void startCleanCache(final Context context, final List items, final CacheCallback callback)
  {
    // Both flags are cleared first, so a result left from an earlier run cannot satisfy the check
    // in ParallelCacheTask.
    freeStorageDone = false;
    packageSizeDone = false;
    new Thread(new ParallelCacheTask(this, context, callback, items)).start();
  }
  

  public void startFreeStorage(final Context context, final CacheCallback callback)
  {
    freeStorageDone = false;
    new Thread(new FreeStorageTask(this, context, callback)).start();
  }
  
  /**
   * Only packageSizeDone is reset here; freeStorageDone keeps its last value.
   */
  public void deleteFiles(final Context context, final List items, final CacheCallback callback)
  {
    packageSizeDone = false;
    new Thread(new PackageSizeCheckTask(this, context, items, callback)).start();
  }
  
  final boolean tryFreeStorage(Context context, CacheCallback callback)
  {
    boolean success = true;
    PackageManager pm = context.getPackageManager();
    try
    {
      // hidden API, called by reflection with the size of the whole data partition
      final Method freeStorage = pm.getClass().getMethod("freeStorage", new Class[] { Long.TYPE, IntentSender.class });
      // The amount requested is the full size of the data partition, in bytes.
      freeStorage.invoke(pm, new Object[] { Long.valueOf(getDataPartitionSize()), null });
    }
    catch (Exception e)
    {
      // Any exception from the lookup or the invocation is delivered as onError on the main
      // thread, and the method returns false.
      new Handler(context.getMainLooper()).post(new ErrorRunnable(this, callback, e));
      success = false;
    }
    return success;
  }
  
  final boolean tryDeleteFiles(final Context context, final List items, final CacheCallback callback) {
    // A null or empty list counts as success and posts nothing.
    if ((items == null) || (items.isEmpty())) {
      return true;
    }
    for (int i = 0; i < items.size(); i++) {
      final CacheEntry item = (CacheEntry)items.get(i);
      // Stops at the first entry that has no file or fails to delete; entries before it stay
      // deleted and have already been reported.
      if ((!item.hasFile()) || (!item.delete())) {
        new Handler(context.getMainLooper()).post(new FileNotFoundRunnable(this, callback));
        return false;
      }
      // Progress uses the 0-based index, so with 4 items the reports are 0, 25, 50 and 75 percent.
      new Handler(context.getMainLooper()).post(new ProgressRunnable(this, callback, i, items, item));
    }
    return true;
  }
  

  private long getDataPartitionSize()
  {
    StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
    // Held as a long so the product is computed in long arithmetic; 4096 * 3,000,000 =
    // 12,288,000,000 would not fit in an int.
    long blockSize = stat.getBlockSize();
    return blockSize * stat.getBlockCount();
  }
  
  // percentage, rounded up to a multiple of 5
  int computePercent(int n, int total) {
    // Truncates first, then rounds up: 1 of 3 gives 33, and 33 % 5 = 3, so 35 is returned; 2 of 4
    // gives 50, which is returned unchanged.
    int temp = (int)((double) n / total * 100.0D);
    if (temp % 5 > 0) {
      int nodd = (temp / 5 + 1) * 5;
      return nodd;
    }
    return temp;
  }
}
