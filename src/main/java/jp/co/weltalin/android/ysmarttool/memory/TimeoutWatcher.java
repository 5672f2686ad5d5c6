/*
 * Waits up to 5 seconds on the latch that the worker thread counts down. On timeout it interrupts
 * that thread and posts the task, which from MemoryInfoLoader is a ResultDispatcher holding no
 * MemoryInfo.
 */
package jp.co.weltalin.android.ysmarttool.memory;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * タイムアウトを監視し、5 秒以内に完了しなければスレッドを中断して task を投げる。<br>
 */
class TimeoutWatcher extends Thread {

	private Context context;
	private Thread thread;
	private CountDownLatch latch;
	private Runnable task;
	private Handler handler;

	public TimeoutWatcher(Context context, Thread thread, CountDownLatch latch, Runnable task,
			Handler handler) {
		this.context = context;
		this.thread = thread;
		this.latch = latch;
		this.task = task;
		this.handler = handler;
	}

	/**
	 * Defaults the Handler to the main looper, so the task runs on the main thread.
	 */
	public TimeoutWatcher(Context context, Thread thread, CountDownLatch latch, Runnable task) {
		this(context, thread, latch, task, new Handler(context.getMainLooper()));
	}

	public void run() {
		try {
			// await returns false only when the time runs out. If this watcher is itself
			// interrupted, it prints the stack trace and posts nothing.
			if (!latch.await(5, TimeUnit.SECONDS)) {
				thread.interrupt();
				handler.post(task);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
