/*
 * Holds GamePackageName entries and turns them into an AppRepository in two steps:
 * filterWithPackageName drops entries with a null or empty name, and toGameApps keeps only
 * installed ones as GameOptimizeApp objects. Both return new objects and leave this list as it is.
 */
package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GamePackageNameList {
	private List packages = new ArrayList();

	public GamePackageNameList(List packages) {
		this.packages = packages;
	}

	public GamePackageNameList() {
		this(new ArrayList());
	}

	public GamePackageNameList filterWithPackageName() {
		ArrayList list = new ArrayList();
		for (Object o : packages) {
			GamePackageName pkgName = (GamePackageName) o;
			if (pkgName.hasPackageName()) {
				list.add(pkgName);
			}
		}
		return new GamePackageNameList(list);
	}

	public AppRepository toGameApps(Context context) {
		ArrayList list = new ArrayList();
		for (Object o : packages) {
			GamePackageName pkgName = (GamePackageName) o;
			if (pkgName.isInstalled()) {
				list.add(pkgName.toGameApp(context));
			}
		}
		return new AppRepository(list);
	}
}
