/*
 * Starts a MemoryInfoThread and a TimeoutWatcher that share one CountDownLatch and one
 * ResultDispatcher. The callback is then posted to the main looper with the data, or without data
 * once 5 seconds pass.
 */
package jp.co.weltalin.android.ysmarttool.memory;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/**
 * MemoryInfo を非同期で取得する。<br>
 * 5 秒以内に取得できなければ LoadCallback#onFailure を呼ぶ。
 */
public class MemoryInfoLoader {

	private Context context;
	
	public MemoryInfoLoader(Context context) {
		this.context = context;
	}
	
	public void loadMemoryInfo(LoadCallback callback) {
		CountDownLatch latch = new CountDownLatch(1);
		ResultDispatcher dispatcher = new ResultDispatcher(callback);
		MemoryInfoThread memoryInfoThread = new MemoryInfoThread(context, latch, dispatcher);
		memoryInfoThread.start();
		new TimeoutWatcher(context, memoryInfoThread, latch, dispatcher).start();
	}
	
}
