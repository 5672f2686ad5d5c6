/*
 * Runs the kill step off the calling thread. It takes the killable processes from ProcessFilter,
 * drops those named in keepList, and calls restartPackage for each remaining name. It then waits
 * 1.5 seconds and delivers the list of names through ResultPoster.
 */
package jp.co.weltalin.android.ysmarttool.memory.optimize;

import android.app.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * プロセスを終了する。
 */
class ProcessRestartThread extends Thread {

	private ProcessFilter helper;
	private ActivityManager activityManager;
	private ResultPoster callback;
	private List keepList;

	public ProcessRestartThread(ProcessFilter processFilter, ActivityManager activityManager,
								ResultPoster callback, List keepList) {
		helper = processFilter;
		this.activityManager = activityManager;
		this.callback = callback;
		this.keepList = keepList;
	}

	public void run() {
		super.run();

		ArrayList processList = collectProcessNames();
		int size = processList.size();
		for (int i = 0; i < size; ++i) {
			activityManager.restartPackage((String) processList.get(i));
		}
		try {
			// Delivery waits 1500 ms after the last restartPackage call. An interrupt ends the
			// wait early, and the list is still delivered.
			Thread.sleep(1500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		callback.deliver(processList);
	}

	private ArrayList collectProcessNames() {
		ArrayList killedProcessNames = new ArrayList();
		List killableProcesses = helper.getKillableProcesses();
		for (int i = 0, size = killableProcesses.size(); i < size; ++i) {
			String p = ((ActivityManager.RunningAppProcessInfo) killableProcesses.get(i)).processName;
			// keepList must be non-null; contains uses equals, so names must match exactly.
			if (!keepList.contains(p)) {
				killedProcessNames.add(p);
			}
		}
		return killedProcessNames;
	}

}
