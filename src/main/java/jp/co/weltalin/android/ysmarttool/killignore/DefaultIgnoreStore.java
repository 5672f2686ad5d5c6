/*
 * Tracks which packages from a fixed default list have already been added to the kill ignore list.
 * Their names are kept comma-joined under "already_write_ignore_packages" in the
 * "kill_ignore_app_list" preferences. On load it reads that record and computes the pending
 * defaults not yet written. commit appends the pending names to the record and returns a new store
 * with nothing pending, leaving this instance unchanged.
 */
package jp.co.weltalin.android.ysmarttool.killignore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.system.StringListUtils;

class DefaultIgnoreStore {

    // Packages added to the ignore list once; those already written are remembered in the preferences.
    private static final ArrayList<String> DEFAULT_IGNORED_PACKAGES = new ArrayList<>();

    static {
        DEFAULT_IGNORED_PACKAGES.add("jp.co.bbss.android.security.sagiwall_gp");
        DEFAULT_IGNORED_PACKAGES.add("jp.co.bbss.android.security.sagiwall_softbank");
        DEFAULT_IGNORED_PACKAGES.add("jp.co.bbss.android.security.sagiwall_ybb");
        DEFAULT_IGNORED_PACKAGES.add("jp.co.bbss.android.security.sagiwall_multi_ybb");
        DEFAULT_IGNORED_PACKAGES.add("jp.co.bbss.android.security.sagiwall");
        DEFAULT_IGNORED_PACKAGES.add("com.wsandroid.suite");
        DEFAULT_IGNORED_PACKAGES.add("com.mcafee.vsm_android_sbm");
        DEFAULT_IGNORED_PACKAGES.add("com.wsandroid.suite.yahoobb");
        DEFAULT_IGNORED_PACKAGES.add("jp.co.weltalin.android.ysecurity");
    }

    private SharedPreferences preferences;
    private List savedPackages;
    private List pendingPackages;

    static DefaultIgnoreStore load(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences("kill_ignore_app_list", Context.MODE_PRIVATE);
        return new DefaultIgnoreStore(preferences);
    }

    DefaultIgnoreStore(SharedPreferences preferences) {
        this.preferences = preferences;
        savedPackages = readSavedPackages(preferences);
        // The pending list keeps the order of the default list and excludes every name already in
        // the record.
        pendingPackages = filterNewDefaults(savedPackages);
    }

    private DefaultIgnoreStore(SharedPreferences preferences, List savedPackages, List pendingPackages) {
        this.preferences = preferences;
        this.savedPackages = savedPackages;
        this.pendingPackages = pendingPackages;
    }

    private List readSavedPackages(SharedPreferences preferences) {
        String saved = preferences.getString("already_write_ignore_packages", "");
        return StringListUtils.split(saved, ",");
    }

    private List filterNewDefaults(List savedPackages) {
        ArrayList result = new ArrayList();
        for (String packageName : DEFAULT_IGNORED_PACKAGES) {
            if (!savedPackages.contains(packageName)) {
                result.add(packageName);
            }
        }
        return result;
    }

    List getPendingPackages() {
        // Returns a copy, so callers cannot change this store's pending list.
        return new ArrayList(pendingPackages);
    }

    DefaultIgnoreStore commit() {
        String saved = StringListUtils.join(savedPackages, ",");
        String pending = StringListUtils.join(pendingPackages, ",");
        // For example, a record of "a,b" with pending [c, d] writes the two joined parts with a
        // comma between. With an empty record, the comma is skipped and only the pending part is
        // written.
        StringBuilder sb = new StringBuilder(saved);
        if (!sb.toString().equals("")) {
            sb.append(",");
        }
        sb.append(pending);
        preferences.edit().putString("already_write_ignore_packages", sb.toString()).apply();

        // The returned store's record matches what was just written and its pending list is empty,
        // so committing it again adds no names.
        List newSaved = new ArrayList();
        newSaved.addAll(savedPackages);
        newSaved.addAll(pendingPackages);
        List newPending = new ArrayList();
        return new DefaultIgnoreStore(preferences, newSaved, newPending);
    }
}
