/*
 * Starts a cache scan whose summary CacheCleanCallback turns into the quick tool's stored cache
 * size and state.
 */
package jp.co.weltalin.android.ysmarttool.quick_tool;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.cache.CacheHelper;

/**
 * キャッシュを削除する。
 */
public class CacheCleaner {
	Context context;

	public CacheCleaner(Context context) {
		this.context = context;
	}

	void cleanCache() {
		CacheHelper.startCheck(context, new CacheCleanCallback(this));
	}

}
