/*
 * AppPackage for this app's base package; the two equal literals make the suffix empty.
 */
package jp.co.weltalin.android.ysmarttool.system;

public class YStAppPackage extends AppPackage {
	public YStAppPackage() {
		super("jp.co.weltalin.android.ysmarttool" + getPackageSuffix());
	}

	private static String getPackageSuffix() {
		return "release".equals("release") ? "" : ".release";
	}
}
