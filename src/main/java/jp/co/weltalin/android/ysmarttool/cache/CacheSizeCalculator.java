/*
 * Measures the cache space used by installed apps and reports totals and per-app entries to a
 * ProgressListener on the main looper. startCalculation starts a thread running calculateAll,
 * which launches an internal and an external measuring thread and waits on a two-count latch. Each
 * half resets and fills its own fields on the shared single instance, sets its done flag on
 * success and posts its own report. The final summary goes out only when both done flags are set.
 */
package jp.co.weltalin.android.ysmarttool.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import jp.co.weltalin.android.ysmarttool.cache.model.CacheEntry;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheLocation;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheSummary;
import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

final class CacheSizeCalculator {
  /**
   * The only instance, so every caller shares its fields and flags.
   */
  private static final CacheSizeCalculator INSTANCE = new CacheSizeCalculator();
  int internalSize;

  List<CacheEntry> internalEntries;

  private long externalSize;

  private List<CacheEntry> externalEntries;

  /**
   * Set only by a successful half and read by calculateAll once the latch opens; startCalculation
   * clears both before each run.
   */
  private boolean internalDone;

  private boolean externalDone;

  /**
   * キャッシュサイズの最低値
   * これ以下のキャッシュは集計しない
   */
  private static long minCacheSize = 4 * 1024;

  public static CacheSizeCalculator getInstance() {
    return INSTANCE;
  }

  private CacheSizeCalculator() {
    internalSize = 0;
    externalSize = 0;
    internalDone = false;
    externalDone = false;
  }

  public void startCalculation(final Context context, final ProgressListener callback) {
    internalDone = false;
    externalDone = false;
    Thread thread = new Thread(StartCalculationTask.create(this, context, callback));
    thread.start();
  }

  void calculateAll(Context context, ProgressListener callback) {
    // Each run*Task method counts down once whether or not its measurement succeeded, so a false
    // result still releases this wait.
    CountDownLatch countDownLatch = new CountDownLatch(2);

    // 内部キャッシュ
    Thread internalTaskThread = new Thread(InternalCacheTask.create(this, context, callback, countDownLatch));
    internalTaskThread.start();

    // 外部キャッシュ
    Thread externalTaskThread = new Thread(ExternalCacheTask.create(this, context, callback, countDownLatch));
    externalTaskThread.start();

    try {
      countDownLatch.await();
    } catch (InterruptedException exception) {
      Handler postHandler = new Handler(context.getMainLooper());
      postHandler.post(InterruptedNotifyTask.create(callback, exception));
      return;
    }

    // If either half returned false, no success summary is posted for this run.
    if (internalDone && externalDone) {
      Handler postHandler = new Handler(context.getMainLooper());
      postHandler.post(SuccessNotifyTask.create(this, callback));
    }
  }

  final void runInternalTask(Context context, ProgressListener callback, CountDownLatch countDownLatch) {
    final boolean internalTaskSucceed = measureInternalCache(context, callback);
    if (internalTaskSucceed) {
      internalDone = true;
      Handler postHandler = new Handler(context.getMainLooper());
      postHandler.post(InternalSizeNotifyTask.create(this, callback));
    }
    // Counted down after the flag write, so calculateAll sees internalDone once await returns.
    countDownLatch.countDown();
  }

  final void reportInternalSize(ProgressListener callback) {
    if (callback != null) {
      callback.onProgress(internalSize);
    }
  }

  void runExternalTask(Context context, ProgressListener callback, CountDownLatch countDownLatch) {
    final boolean externalTaskSucceed = measureExternalCache(context, callback);
    if (externalTaskSucceed) {
      externalDone = true;
      Handler postHandler = new Handler(context.getMainLooper());
      postHandler.post(SummaryNotifyTask.create(this, callback));
    }
    countDownLatch.countDown();
  }

  /**
   * When posted by runExternalTask, this runs on the main thread and reads both halves' fields as
   * they stand at that moment.
   */
  final void reportSummary(ProgressListener callback) {
    if (callback != null) {
      callback.onSummaryUpdate(new CacheSummary(internalEntries, internalSize, externalEntries, externalSize));
    }
  }

  static void notifyInterrupted(ProgressListener callback, InterruptedException e) {
    if (callback != null) {
      callback.onError(e);
    }
  }

  final void reportSuccess(ProgressListener callback) {
    if (callback != null) {
      callback.onSummary(new CacheSummary(internalEntries, internalSize,
              externalEntries, externalSize));
    }
  }

  /**
   * バックグラウンドでキャッシュ容量を計算する
   */
  public synchronized boolean measureInternalCache(Context context, ProgressListener callback) {
    internalSize = 0;
    internalEntries = new ArrayList<>();

    // Returning true still marks the internal half done, so the summary can be posted with an
    // internal total of zero.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // APIレベル23以上では機能しないので0を返す
      return true;
    }

    AppPreferences preferences = AppPreferences.getInstance();
    // When the preferences report the cache as fresh, the total saved by an earlier run is
    // returned without querying packages, and the entries stay empty.
    if (preferences.isCacheFresh(context)) {
      internalSize = (int) preferences.getLong(context, "total_size_internal_cache");
      return true;
    }

    final PackageManager pm = context.getPackageManager();
    List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_META_DATA);
    // One count per package, so an empty list lets the await return at once; this method never
    // counts it down itself but hands cdl to each PackageStatsObserver.
    final CountDownLatch cdl = new CountDownLatch(apps.size());
    for (int i = 0; i < apps.size(); i++) {
      final PackageInfo pInfo = apps.get(i);
      try {
        Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        getPackageSizeInfo.invoke(pm, pInfo.packageName, new PackageStatsObserver(this, pInfo, pm, context, callback, i, apps, cdl));
      } catch (Exception e) {
        e.printStackTrace();
        Handler handler = new Handler(context.getMainLooper());
        handler.post(ErrorNotifyTask.create(callback, e));
        // An error on any package aborts the scan: the latch is left unawaited, nothing is saved
        // to the preferences and the half reports false.
        return false;
      }
    }

    // 集計完了を待つ
    try {
      cdl.await();
    } catch (InterruptedException e) {
      Handler handler = new Handler(context.getMainLooper());
      handler.post(InterruptedErrorNotifyTask.create(callback, e));
      return false;
    }

    Handler handler = new Handler(context.getMainLooper());
    handler.post(CompleteNotifyTask.create(callback));
    // 内部キャッシュの読み出し日時と、結果をPreferencesに保存する
    preferences.setLong(context, "date_load_internal_cache", System.currentTimeMillis());
    // Only the total is saved, which is why the fresh-cache path above can restore the size but
    // not the entries.
    preferences.setLong(context, "total_size_internal_cache", internalSize);

    return true;
  }

  static void reportError(ProgressListener callback, Exception exception) {
    if (callback != null) {
      callback.onError(exception);
    }
  }

  static void reportInterruptedError(ProgressListener callback, InterruptedException exception) {
    if (callback != null) {
      callback.onError(exception);
    }
  }

  /**
   * Internal completion arrives as onSpeed(100), while the external side reports through
   * onRemaining.
   */
  static void reportInternalComplete(ProgressListener callback) {
    if (callback != null) {
      callback.onSpeed(100);
    }
  }

  /**
   * 外部キャッシュを計算する
   * バックグラウンドから呼び出す事
   */
  private boolean measureExternalCache(Context context, ProgressListener callback) {
    externalSize = 0;
    externalEntries = new ArrayList<>();
    final PackageManager pm = context.getPackageManager();

    // 外部キャッシュディレクトリを取得する
    File externalCacheDir = context.getExternalCacheDir();

    List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_META_DATA);

    // With no external cache directory nothing is scanned, yet the method returns true, so the
    // external half counts as done with a zero total.
    if (externalCacheDir == null) {
      Handler handler = new Handler(context.getMainLooper());
      handler.post(ClearCacheRunnable.create(callback));
    } else {
      for (int i = 0; i < apps.size(); i++) {
        final PackageInfo pInfo = apps.get(i);

        // 外部キャッシュPath情報を取得する
        File externalCacheApp = new File( externalCacheDir.getAbsolutePath().replace(context.getPackageName(), pInfo.packageName));
        if (!externalCacheApp.exists() || !externalCacheApp.isDirectory()) {
          continue;
        }

        // サイズを取得する
        long size = calculateSize(externalCacheApp);
        // Worked case: 30 KB passes this test but is skipped below; 60 KB is added and listed;
        // 4096 bytes or less skips both and only posts progress.
        if (size > minCacheSize) {
          // 50KB未満のものと自アプリは除外する
          if (size < 50 * 1024 || context.getPackageName().equals(pInfo.packageName) ) {
            // Like the missing-directory continue above, this skips the progress post for this
            // package.
            continue;
          }
          externalSize += size;
          ApplicationInfo ai = pInfo.applicationInfo;
          CacheEntry ce = new CacheEntry(CacheLocation.EXTERNAL, ai.loadLabel(pm).toString(), pInfo.packageName, size, externalCacheApp);
          externalEntries.add(ce);
        }

        Handler handler = new Handler(context.getMainLooper());
        handler.post(ResultUpdateRunnable.create(this, callback, i, apps));
      }

      Handler handler = new Handler(context.getMainLooper());
      // Posted after the loop, so it queues behind every per-package update.
      handler.post(CallbackRunnable.create(callback));
    }
    return true;
  }

  static void reportExternalUnavailable(ProgressListener callback) {
    if (callback != null) {
      callback.onMessage("SDカードが認識できません");
      callback.onRemaining(100);
    }
  }

  /**
   * i is zero-based, so with 10 packages the last index 9 reports 90.
   */
  void reportProgress(ProgressListener callback, int i, List apps) {
    if (callback != null) {
      callback.onRemaining(toPercent(i, apps.size()));
    }
  }

  static void reportExternalComplete(ProgressListener callback) {
    if (callback != null) {
      callback.onRemaining(100);
    }
  }

  /**
   * 再帰的にディレクトリサイズを取得する
   *
   * @param dir ディレクトリ
   * @return サイズ
   */
  private long calculateSize(final File dir) {
    // Each entry's own length() is added after its children, so a directory counts its entry size
    // plus everything below; null gives 0 and a directory whose listFiles is null gives only its
    // own length.
    long size = 0;
    if (dir != null) {
      if (dir.isDirectory()) {
        final File[] children = dir.listFiles();
        if (children != null) {
          for (int i = 0; i < children.length; i++) {
            size += calculateSize(children[i]);
          }
        }
      }
      size += dir.length();
    }
    return size;
  }

  /**
   * 小数点を%に丸める
   *
   * @param i     2
   * @param total 10
   * @return 20
   */
  int toPercent(int i, int total) {
    // Worked case: 3 of 7 is 42.857, truncated to 42; 42 % 5 is 2, so the result rounds up to 45.
    // Only the integer part is tested, so 40.9 stays 40.
    double v = (double) i / (double) total * 100;
    // 5%単位に切り上げる
    return ((int)v % 5 > 0) ? (((int)v / 5) + 1) * 5 : (int)v;
  }
}
