/*
 * Orders VersionInfo entries by minOsVersion using VersionChecker.compareVersions, so sorting
 * lists them from lowest to highest minimum OS.
 */
package jp.co.weltalin.android.common.versioncheck;

import java.util.Comparator;

class VersionComparator implements Comparator {

	final VersionChecker checker;

	VersionComparator(VersionChecker versionChecker) {
		checker = versionChecker;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareVersionInfo((VersionInfo)o1, (VersionInfo)o2);
	}

	public int compareVersionInfo(VersionInfo obj1, VersionInfo obj2) {
		int result = 0;
	    // A null entry compares as equal.
	    if (obj1 != null && obj2 != null) {
	    	String osVersion1 = obj1.minOsVersion;
	    	String osVersion2 = obj2.minOsVersion;
	    	result = checker.compareVersions(osVersion1, osVersion2);
	    }
	    return result;
	}
}
