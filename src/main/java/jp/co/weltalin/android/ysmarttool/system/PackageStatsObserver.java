/*
 * Receives the package size callback and keeps the stats only on success. It always counts down
 * the latch, so the waiting thread wakes on failure too.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import java.util.concurrent.CountDownLatch;

class PackageStatsObserver extends IPackageStatsObserver.Stub {
	PackageStats stats;
	private CountDownLatch latch;

	public PackageStatsObserver(CountDownLatch latch) {
		this.latch = latch;
	}

	@Override
	public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
		if (succeeded) {
			this.stats = pStats;
		}
		latch.countDown();
	}
}
