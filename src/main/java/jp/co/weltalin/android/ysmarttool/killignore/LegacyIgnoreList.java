/*
 * Reads the kill ignore list from the older settings file "pref_ysmarttool_settings", where it
 * sits under the key "kill_ignore_app_list" as one separated string. It lets the caller delete
 * that key after the names have been migrated.
 */
package jp.co.weltalin.android.ysmarttool.killignore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.system.StringListUtils;

class LegacyIgnoreList {

    private Context context;
    private List packages;

    LegacyIgnoreList(Context context) {
        this.context = context;
        packages = readLegacyPackages(context);
    }

    private LegacyIgnoreList(Context context, List packages) {
        this.context = context;
        this.packages = packages;
    }

    private List readLegacyPackages(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pref_ysmarttool_settings", Context.MODE_PRIVATE);
        String packagesString = preferences.getString("kill_ignore_app_list", null);
        // A missing key yields an empty list rather than null.
        if (packagesString == null) {
            return new ArrayList();
        }
        // The old settings stored the packages joined with this separator.
        return StringListUtils.split(packagesString, "\001ysmarttool\002");
    }

    List getPackages() {
        return new ArrayList(packages);
    }

    LegacyIgnoreList clear() {
        context.getSharedPreferences("pref_ysmarttool_settings", Context.MODE_PRIVATE)
                .edit()
                .remove("kill_ignore_app_list")
                .apply();
        // This instance keeps its packages; only the returned one is empty.
        return new LegacyIgnoreList(context, new ArrayList());
    }

}
