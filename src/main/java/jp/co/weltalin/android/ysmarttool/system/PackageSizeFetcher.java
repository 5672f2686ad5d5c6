/*
 * Gets a package's size stats by calling PackageManager's getPackageSizeInfo through reflection
 * and blocking on a latch until the observer's callback arrives. Any reflection failure, or a
 * callback that reports failure, ends as a null result from getPackageSize. The method lookup and
 * the observer creation are protected, so a subclass can replace them.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

public class PackageSizeFetcher {
	
	private PackageManager packageManager;

	public PackageSizeFetcher(PackageManager packageManager) {
		this.packageManager = packageManager;
	}

	protected Method getPackageSizeInfoMethod() throws NoSuchMethodException {
		return packageManager.getClass().getMethod(
				"getPackageSizeInfo",
				String.class, IPackageStatsObserver.class
			);
	}
	
	public PackageStats getPackageSize(String packageName)
		throws InterruptedException {
		try {
			return fetchPackageSize(packageName);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	private PackageStats fetchPackageSize(String packageName)
		throws IllegalAccessException, InterruptedException,
			NoSuchMethodException, InvocationTargetException {
		CountDownLatch latch = new CountDownLatch(1);
		PackageStatsObserver observer = createObserver(latch);
		Method m = getPackageSizeInfoMethod();
		m.invoke(packageManager, packageName, observer);
		// await has no timeout, so the calling thread waits until onGetStatsCompleted counts down.
		// An interrupt reaches the caller as InterruptedException.
		latch.await(); // wait for callback
		if (observer.stats == null) {
			// Stats stay null when the callback reported failure. The exception thrown here is
			// caught by getPackageSize, which then returns null.
			throw new IllegalArgumentException();
		}
		return observer.stats;
	}
	
	protected PackageStatsObserver createObserver(CountDownLatch latch) {
		return new PackageStatsObserver(latch);
	}
}
