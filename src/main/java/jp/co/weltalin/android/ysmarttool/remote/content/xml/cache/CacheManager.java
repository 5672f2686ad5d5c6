/*
 * Pairs a file cache for one remote XML source with a bitmap cache. create builds both through
 * overridable factory methods before returning, and every public method needs load to have run.
 * Freshness, saving, parsing and deletion go to the file cache, while bitmap get, put and contains
 * go to the bitmap cache.
 */
package jp.co.weltalin.android.ysmarttool.remote.content.xml.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class CacheManager {
	private Context context;
	private Uri uri;
	private FileCache fileCache;
	/**
	 * Holds the BitmapCache despite its name.
	 */
	private BitmapCache launchDate;

	public static CacheManager create(Context context, Uri uri) {
		CacheManager cacheManager = new CacheManager(context, uri);
		cacheManager.load();
		return cacheManager;
	}
	
	CacheManager(Context context, Uri uri) {
		this.uri = uri;
		this.context = context;
	}
	
	void load() {
		fileCache = createFileCache(context, uri);
		launchDate = createLaunchDate(context, uri);
	}
	
	FileCache createFileCache(Context context, Uri uri) {
		return new FileCache(context, toFileName(uri));
	}

	BitmapCache createLaunchDate(Context context, Uri uri) {
		// Built from the context alone; the URI is not passed in.
		return new BitmapCache(context);
	}

	public boolean isFresh() {
		return fileCache.isFresh();
	}

	public void clear() {
		// Clears both caches: the stored XML file and the bitmaps.
		fileCache.delete2();
		launchDate.clear();
	}

	public void save(InputStream inputStream) {
		fileCache.save(inputStream);
	}

	private String toFileName(Uri uri) {
		// Replaces each slash so the URI is usable as a single file name, for example a/b/c
		// becomes a_b_c.
		return uri.toString().replaceAll("/", "_");
	}

	public XmlPullParser openParser() {
		return fileCache.openParser();
	}

	public void saveBitmap(Bitmap bitmap, String key) {
		launchDate.put(bitmap, key);
	}

	public Bitmap loadBitmap(String key) {
		return launchDate.get(key);
	}

	public boolean hasBitmap(String key) {
		return launchDate.contains(key);
	}
}
