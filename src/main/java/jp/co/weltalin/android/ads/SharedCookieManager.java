/*
 * Starts SyncActivity with a priority-ordered list of qualifying installed apps. requestSync
 * blocks double starts with a static state flag and start time, requires this app to hold the
 * ADS_SHARED_COOKIE permission, and builds the list in collectTargetApps, which keeps packages
 * with the weltalin prefix that pass isTrustedPackage (other package, matching signature,
 * permission granted) and sorts them with AppPriorityComparator. markStarted is called before the
 * launch; markIdle resets the flag when nothing is launched, while after a launch the flag stays
 * set until markIdle is called elsewhere or an hour passes.
 */
package jp.co.weltalin.android.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * SharedCookie取得マネージャ.
 * 対象アプリから設定情報を収集する
 * 
 */
public class SharedCookieManager {

    /**
     * 起動ステータス.
     */
    private static int state = 0;
    
    /**
     * 起動時間.
     * 規定時間を超えている場合は起動を許可する
     */
    private static Date startTime = null;

    /**
     * 待機状態.
     */
    public static void markIdle() {
        // Once idle, the next isRunning call returns false without looking at the time.
        state = 0;
    }

    /**
     * 起動済・処理中とする.
     */
    public static void markStarted() {
        // State 1 together with startTime makes isRunning report running for one hour.
        state = 1;

        // 起動時間を記録
        startTime = new Date();
    }

    /**
     * 実行中(二重起動防止判定）.
     * 以下をみて取得処理起動可/不可を判断する
     * ・起動ステータス
     * ・規定時間経過
     * 
     * @return true=　二重起動防止　false＝起動可
     */
    public static boolean isRunning() {
        
        // 未起動の場合
        if (state == 0) {
            // The time check is skipped when idle, so startTime may still be null at this point.
            return false;
        }
        
        //規定時間経過後、再実行可とする
        Calendar limitCal = Calendar.getInstance();
        // The lock ends one hour after markStarted: a start at time T blocks calls until just
        // after T plus one hour.
        limitCal.setTime(startTime);
        limitCal.add(Calendar.HOUR, 1);

        Date now = new Date();
        // Only strictly later counts as expired; the stale state is not reset here but overwritten
        // by the next markStarted.
        if ( limitCal.getTime().getTime() < now.getTime() ) {
            AdLogger.log(Log.DEBUG, "[SCManager] Re-run: over time from a previous run");
            return false;
        }
        
        return true;
    }

    /**
     * 同期実行.
     * @param context コンテキスト
     */
    public synchronized static void requestSync(Context context) {
        AdLogger.log(Log.DEBUG, "[SCManager] getInfo START");

        //二重起動の場合は処理中止
        if ( isRunning() ){
            // requestSync is synchronized on the class, so concurrent callers run this check and
            // markStarted one at a time.
            AdLogger.log(Log.DEBUG, "[SCManager] getInfo END (Already running)");
            return;
        }

        //自アプリがパーミッションを持っていない場合は処理中止
        if ( context.checkCallingOrSelfPermission("jp.co.weltalin.android.ads.ADS_SHARED_COOKIE")
                == PackageManager.PERMISSION_DENIED ) {
            // Returns before markStarted, so a denied call leaves the state as it was.
            AdLogger.log(Log.DEBUG, "[SCManager] getInfo END (no permission)");
            return;
        }

        //処理開始
        markStarted();
        // This one value both times the call for the log and goes to SyncActivity as the startTime
        // extra.
        long startManagerRun = System.currentTimeMillis();

        //---------------------------------------------
        // 対象アプリインストールチェック
        //
        // 結果が0件の場合は処理中止
        //---------------------------------------------
        ArrayList<ApplicationInfo> yappList = collectTargetApps(context);
        
        //１つでも対象アプリが存在する場合のみ実行
        if ( yappList.size() > 0 ) {
            try{
                //--------------------------------------------------
                // Sync処理を開始
                //
                // カスタムIntentを生成
                // ・コンポーネント指定
                // ・Action文字列指定
                // ・アプリ一覧の設定
                //--------------------------------------------------
                // アプリ一覧　＝＞　新しく起動する同期Activityへ伝播
                Intent intent = null;
                intent = new Intent(context, SyncActivity.class);
                intent.setAction("android.intent.action.SYNC");
                // ApplicationInfo is Parcelable, which lets the list travel as the yAppliList
                // extra, already in priority order.
                intent.putExtra("yAppliList", (ArrayList<ApplicationInfo>)yappList);
                // NEW_TASK lets the activity start from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                //開始時間をSyncActivity側に伝播させる
                intent.putExtra("startTime", startManagerRun);
                context.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                AdLogger.log(Log.WARN, "[SCManager] ActivityNotFoundException: " + e.getMessage());
                // A failed launch goes back to idle so the next call can retry at once instead of
                // waiting an hour.
                markIdle();
            } catch (Exception e) {
                AdLogger.log(Log.DEBUG, "[SCClient] Exception: " + e.getMessage());
                markIdle();
            }
        } else {
            // アプリが１つもインストールされていない場合
            markIdle();
        }
        
        // 所要時間ログ出力
        long endExeTime = System.currentTimeMillis();
        AdLogger.log(Log.DEBUG, "[SCManager] getInfo END (time="+(endExeTime-startManagerRun)+"ms)");
    }

    /**
     * 対象アプリの一覧収集.
     * 条件:
     *     1. パッケージ名先頭が"jp.co.weltalin.android"であること（大枠の絞り込み）
     *     2. 証明書が一致すること
     *     3. SharedCookie権限をもつこと
     * @param context コンテキスト
     * @return 対象アプリリスト（priority順にソートする）
     */
    private static ArrayList<ApplicationInfo> collectTargetApps(Context context) {
      
        AdLogger.log(Log.DEBUG, "[SCManager] getTargetAppList START");

        long startManagerRun = System.currentTimeMillis();
        
        //-----------------------------------
          // 大枠の条件条件：パッケージ名
          // パッケージ名が、jp.co.weltalin.android 始まりのもののみ取得
          //-----------------------------------
          final PackageManager pm = context.getPackageManager();
        // Flag 0 asks for no extra metadata; only the package name is used for the first filter.
        final List<ApplicationInfo> applicationList = pm.getInstalledApplications(0);
          int yAppCnt = 0;
          ArrayList<ApplicationInfo> targetList = new ArrayList<ApplicationInfo>();
          for ( ApplicationInfo app : applicationList) {
              //-------------------------------------
              // 条件判定
              //-------------------------------------
              if ( app.packageName.startsWith("jp.co.weltalin.android") ) {
                  // yAppCnt counts every prefix match for the log, including packages later
                  // rejected.
                  yAppCnt++;
                  
                  // Only packages passing both the signature and the permission check are kept.
                  if ( isTrustedPackage(pm, app, context) ) {
                      targetList.add(app);
                  }
              }
          }

          //-----------------------------------------
          // 取得対象アプリを優先度順にソート.
          // ソート済みリストを取得
          //-----------------------------------------
          Collections.sort(targetList, new AppPriorityComparator());

          //---------
          // ログ
          //---------
          AdLogger.log(Log.DEBUG, "[SCManager] App="+(applicationList != null ? applicationList.size() : 0)
              +", YApp="+yAppCnt
              +", Target YApp="+targetList.size() );
          // Taken before the per-package log loop, so the logged time leaves that loop out.
          long endExeTime = System.currentTimeMillis();

          // ソート後のリストの並び順を出力
          for ( ApplicationInfo app : targetList ) {
              AdLogger.log(Log.DEBUG, "[SCManager]     ## sorted pkgName :"+app.packageName);
          }
          AdLogger.log(Log.DEBUG, "[SCManager] getTargetAppList END (time="+(endExeTime-startManagerRun)+"ms)");

          // May be empty; requestSync then launches nothing and goes back to idle.
          return targetList;
      }

    /**
     * 対象パッケージか判定.
     * @param pm パッケージマネージャ
     * @param app アプリ
     * @param context コンテキスト
     * @return true=OK　false=NG
     */
    private static boolean isTrustedPackage(PackageManager pm, ApplicationInfo app, Context context) {
      
        // A NameNotFoundException from createPackageContext, such as for an app removed since the
        // listing, makes the package a non-target.
        try {
            //---------------------------------
            // パッケージコンテキストを生成
            // 失敗した場合は非該当
            //---------------------------------
            Context yAppContext = context.createPackageContext(app.packageName, Context.CONTEXT_RESTRICTED);

            // 自分自身と同じパッケージのアプリは除外
            if( ( yAppContext.getPackageName().equals(context.getPackageName()) )) {
                // This app itself matches the prefix and its own signature, so it is excluded
                // here.
                return false;
            }

            //---------------------------------
            // 条件１：証明書一致
            // 自分のアプリと署名が異なる場合は排除
            //---------------------------------
            if( pm.checkSignatures(yAppContext.getPackageName(), context.getPackageName())
                == PackageManager.SIGNATURE_MATCH
                && !context.getPackageName().equals(yAppContext.getPackageName()) ) {

                //--------------------------------------
                // 条件２：SharedCookie権限の有無
                //　自分のアプリと同一キー保持、かつSharedCookie権限を
                //　発行されているアプリのみチェック
                //--------------------------------------
                return hasSharedCookiePermission(app.packageName, pm);
            } else {
                // The mismatch message is written only when the YJAdsSDK tag is loggable at DEBUG.
                if (Log.isLoggable("YJAdsSDK", Log.DEBUG)) {
                    AdLogger.log(Log.DEBUG, "[SCManager] Signature UNMATCH : " + app.packageName);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            AdLogger.log(Log.DEBUG, "[SCManager] Failed to check Yahoo App Package Info. " + e);
        }
          
        // Reached on a signature mismatch or after the exception.
        return false;
    }
    
    /**
     * SharedCookiePermission.
     * @param pkg String
     * @param pm　パッケージマネージャ
     * @return boolean 
     */
    private static boolean hasSharedCookiePermission(String pkg, PackageManager pm) {
        boolean ret = false;
        // Asks whether package pkg holds the permission, unlike requestSync, which checks this
        // app.
        int result = pm.checkPermission("jp.co.weltalin.android.ads.ADS_SHARED_COOKIE", pkg);
        if (result == PackageManager.PERMISSION_GRANTED) {
            ret = true;
        } else {
            if (Log.isLoggable("YJAdsSDK", Log.DEBUG)) {
                AdLogger.log(Log.DEBUG, "[SCManager] Permission UNMATCH : " + pkg);
            }
        }
        return ret;
    }
    
}
