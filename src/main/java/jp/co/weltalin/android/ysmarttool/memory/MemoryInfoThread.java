/*
 * Builds a MemoryInfo on its own thread. Unless the timeout watcher has interrupted it, it then
 * releases the shared latch and posts the filled ResultDispatcher to a Handler.
 */
package jp.co.weltalin.android.ysmarttool.memory;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.CountDownLatch;

/**
 * MemoryInfo を生成して返すスレッド。
 */
class MemoryInfoThread extends Thread {
	
	private Context context;
	private CountDownLatch latch;
	private ResultDispatcher callback;
	private Handler handler;
	
	public MemoryInfoThread(Context context, CountDownLatch latch, ResultDispatcher callback,
			Handler handler) {
		this.context = context;
		this.latch = latch;
		this.callback = callback;
		this.handler = handler;
	}
	
	public MemoryInfoThread(Context context, CountDownLatch latch, ResultDispatcher callback) {
		this(context, latch, callback, new Handler(context.getMainLooper()));
	}
	
	public void run() {
		final MemoryInfo info = createInfo();
		// An interrupted thread posts nothing. countDown comes first so that the watcher's await
		// returns true and the watcher posts no failure.
		if (!isInterrupted()) {
			latch.countDown();
			callback.setInfo(info);
			handler.post(callback);
		}
	}
	
	MemoryInfo createInfo() {
		return new MemoryInfo(context);
	}
	
}
