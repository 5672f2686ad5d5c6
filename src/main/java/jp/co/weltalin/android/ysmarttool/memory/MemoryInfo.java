/*
 * Takes one snapshot of system RAM when it is constructed. The total comes from the MemTotal line
 * of /proc/meminfo, the available amount from ActivityManager, and the used amount is their
 * difference; each is wrapped in a MemorySize of bytes. The constructor is package-private and
 * runs both reads synchronously, and MemoryInfoThread builds it on a background thread.
 */
package jp.co.weltalin.android.ysmarttool.memory;

import android.app.ActivityManager;
import android.content.Context;

import java.io.IOException;
import java.util.Scanner;

/**
 * システムの物理メモリサイズなどを調べる。
 */
public class MemoryInfo {

	private MemorySize totalMemory;
	private MemorySize availableMemory;
	private MemorySize usedMemory;
	
	MemoryInfo(Context context) {
		this.totalMemory = new MemorySize(readTotalMemory());
		this.availableMemory = new MemorySize(readAvailableMemory(context));
		// This is computed last because it needs both values. If the /proc read failed, total is
		// 0, so used comes out as the negative of the available bytes.
		this.usedMemory = totalMemory.subtract(availableMemory);
	}

	/**
	 * Gets the total RAM.
	 */
	public MemorySize getTotalMemory() {
		return totalMemory;
	}

	/**
	 * 空き RAM。
	 */
	public MemorySize getAvailableMemory() {
		return availableMemory;
	}

	/**
	 * 使用中の RAM。
	 */
	public MemorySize getUsedMemory() {
		return usedMemory;
	}

	/**
	 * Reads the total RAM from /proc/meminfo.
	 */
	public long readTotalMemory() {
		long total = 0;
		Process process = null;
		Scanner scanner = null;
		try {
			process = Runtime.getRuntime().exec("cat /proc/meminfo");
			scanner = new Scanner(process.getInputStream());

			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				if (line.contains("MemTotal:")) { // MemTotal: 311592 kB
					// Strips every non-digit, so "MemTotal: 311592 kB" becomes "311592", which the
					// next steps turn into 311592 × 1024 = 319070208 bytes.
					String digitsOnly = line.replaceAll("\\D+", "");
					total = Long.valueOf(digitsOnly);
					total *= 1024; // convert to bytes
					break;
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// The scanner reads the process's output stream, so it is closed before the process is
			// destroyed. The null checks cover an exec that threw before either was assigned.
			if (scanner != null) {
				scanner.close();
			}
			if (process != null) {
				process.destroy();
			}
		}
		return total;
	}

	/**
	 * Gets a RAM available to the system using ActivityManager.MemoryInfo via Context.
	 */
	public long readAvailableMemory(Context context) {
		ActivityManager.MemoryInfo amInfo = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(amInfo);
		return amInfo.availMem;
	}
	
}
