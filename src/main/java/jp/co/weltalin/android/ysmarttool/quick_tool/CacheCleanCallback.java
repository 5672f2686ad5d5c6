package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.text.format.DateUtils;

import jp.co.weltalin.android.ysmarttool.cache.CacheHelper;
import jp.co.weltalin.android.ysmarttool.cache.listener.ProgressListener;
import jp.co.weltalin.android.ysmarttool.cache.model.CacheSummary;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;

/**
 * Only the summary is used. Errors, messages and progress are ignored.
 */
class CacheCleanCallback implements ProgressListener {
	final CacheCleaner owner;

	CacheCleanCallback(CacheCleaner cacheCleaner) {
		owner = cacheCleaner;
	}

	@Override
	public void onError(Exception exception) {
	}

	@Override
	public void onMessage(String message) {
	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onRemaining(int remaining) {
	}

	@Override
	public void onSpeed(int speed) {
	}

	@Override
	public void onSummary(CacheSummary summary) {
		// The 10-minute threshold is 600,000 ms. The byte size goes to onBrightnessChanged, which
		// stores it as the cache size and derives the cache state from it.
		if (CacheHelper.isOlderThan(AppPreferences.getInstance().getLong(owner.context ,"date_delete_internal_cache"), DateUtils.MINUTE_IN_MILLIS * 10)) {
      	    // 前回のキャッシュ削除から10分以上経っていた場合
            QuickToolManager.getInstance(owner.context).onBrightnessChanged(summary.getTotalCount());
		} else {
	        QuickToolManager.getInstance(owner.context).onBrightnessChanged(summary.getFreeCount());
		}
	}

	@Override
	public void onSummaryUpdate(CacheSummary summary) {
		// nothing to do
	}
}
