/*
 * Entry point for freeing memory. optimize logs the click, builds a ProcessFilter over the system
 * ActivityManager and PackageManager, and then either reports nothing to clean at once or hands
 * the work to a ProcessRestartThread. That thread's result comes back through a ResultPoster on
 * the Handler created with this object. The create methods are factory hooks that a subclass or a
 * test in the package can override.
 */
package jp.co.weltalin.android.ysmarttool.memory.optimize;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.Date;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.h.c.beacon.BeaconSender;
import jp.co.weltalin.android.ysmarttool.h.c.beacon.UniqueRdCounter;

/**
 * メモリ最適化処理の窓口。<br>
 * メモリ最適化に必要なほとんどの処理を一括で依頼できる。<br><br>
 * 
 * @see #optimize(List, OptimizeCallback)
 */
public class ProcessOptimizer {
	
	private Context context;
	private Handler handler;
	private BeaconSender            logger;
	private UniqueRdCounter timedLogger;
	
	
	public ProcessOptimizer(Context context) {
		this.context      = context;
		// new Handler() binds to the looper of the constructing thread, which must have one;
		// onCleaned later runs there.
		this.handler      = createHandler();
		this.logger       = createLogger(context);
		this.timedLogger  = createTimedLogger(context);
	}
	
	BeaconSender createLogger(Context context) {
		return new BeaconSender(context);
	}
	
	UniqueRdCounter createTimedLogger(Context context) {
		// The timed logger gets its own BeaconSender, separate from the logger field.
		return new UniqueRdCounter(context, new BeaconSender(context));
	}
	
	protected Handler createHandler() {
		return new Handler();
	}
	
	/**
	 * プロセスを強制終了し、メモリを解放させる。<br>
	 * <br>
	 * OptimizeCallback#onCleaned は ProcessOptimizer を生成したスレッドの Handler 経由で呼ばれる。
	 * 
	 * @param keepList		終了させないプロセス名のリスト。
	 * @param callback		コールバックを受け取るリスナー 
	 */
	public void optimize(final List keepList, final OptimizeCallback callback) {
		logger.send(context.getPackageName() +
				"/memory_optimize/click");
		timedLogger.trackDaily(context.getPackageName() +
				"/memory_optimize/click_ub", new Date());
		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager packageManager = context.getPackageManager();
		// Both early exits call onNothingToClean directly on the calling thread, not through the
		// Handler, and by then both log calls above have already been made.
		if (packageManager == null) {
			// PackageManager が取得できない場合は終了対象なしとして返す
			callback.onNothingToClean();
			return;
		}
		ResultPoster resultPoster = new ResultPoster(handler, callback);
		ProcessFilter ps = createProcessFilter(activityManager, packageManager);
		if (ps.isQueryFailed()) {
			// ランチャー情報の取得に失敗した場合も終了対象なしとして返す
			callback.onNothingToClean();
		} else {
			ProcessRestartThread thread =
					new ProcessRestartThread(ps, activityManager, resultPoster, keepList);
			thread.start();
		}
	}
	
	ProcessFilter createProcessFilter(ActivityManager activityManager, PackageManager packageManager) {
		return new ProcessFilter(activityManager, packageManager);
	}
}
