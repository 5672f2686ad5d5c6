/*
 * Immutable list of package names, held in the "kill_ignore_app_list" preferences under "packages"
 * as a comma-joined string. Each change returns a new instance with a copied list. migrateLegacy
 * and migrateDefaults add names from the old settings and from the default store, and remember
 * those sources. save writes the list first, then clears the legacy key and commits the default
 * store.
 */
package jp.co.weltalin.android.ysmarttool.killignore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jp.co.weltalin.android.ysmarttool.system.StringListUtils;

public class KillIgnoreList {

    private Context context;
    private SharedPreferences preferences;
    private List packages;
    private LegacyIgnoreList legacySource;
    private DefaultIgnoreStore defaultSource;

    public static KillIgnoreList load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("kill_ignore_app_list", Context.MODE_PRIVATE);
        String packagesString = preferences.getString("packages", "");

        List packages = StringListUtils.split(packagesString, ",");
        return new KillIgnoreList(context, preferences, packages);
    }

    KillIgnoreList(final Context context, final SharedPreferences preferences, List packages) {
        this(context, preferences, packages, null, null);
    }

    private KillIgnoreList(final Context context, final SharedPreferences preferences, List packages, LegacyIgnoreList legacySource, DefaultIgnoreStore defaultSource) {
        this.context = context;
        this.preferences = preferences;
        // Copied, so later changes to the caller's list do not reach this instance.
        this.packages = new ArrayList(packages);
        this.legacySource = legacySource;
        this.defaultSource = defaultSource;
    }

    public KillIgnoreList withPackage(String packageName) {
        ArrayList newPackages = new ArrayList(packages);
        // There is no duplicate check, so a name already present is added again.
        newPackages.add(packageName);
        return new KillIgnoreList(context, preferences, newPackages, legacySource, defaultSource);
    }

    public KillIgnoreList withPackages(Collection packages) {
        ArrayList newPackages = new ArrayList(this.packages);
        newPackages.addAll(packages);
        return new KillIgnoreList(context, preferences, newPackages, legacySource, defaultSource);
    }

    public KillIgnoreList without(String packageName) {
        ArrayList newPackages = new ArrayList(packages);
        // ArrayList.remove(Object) drops only the first equal entry.
        newPackages.remove(packageName);
        return new KillIgnoreList(context, preferences, newPackages, legacySource, defaultSource);
    }

    public KillIgnoreList save() {
        String joined = StringListUtils.join(packages, ",");
        preferences.edit().putString("packages", joined).apply();

        if (legacySource != null) {
            legacySource.clear();
        }
        if (defaultSource != null) {
            defaultSource.commit();
        }

        // The returned list forgets both sources, so saving it again does not clear or commit them
        // a second time.
        return new KillIgnoreList(context, preferences, packages, null, null);
    }

    public boolean contains(String packageName) {
        return packages.contains(packageName);
    }

    public ArrayList getPackages() {
        return new ArrayList(packages);
    }

    public KillIgnoreList migrateLegacy() {
        LegacyIgnoreList legacy = new LegacyIgnoreList(context);
        // Legacy names are appended and the legacy object is kept. The old key is removed only
        // when save runs.
        KillIgnoreList list = withPackages(legacy.getPackages());
        return new KillIgnoreList(list.context, list.preferences, list.packages, legacy, list.defaultSource);
    }

    public KillIgnoreList migrateDefaults() {
        DefaultIgnoreStore store = DefaultIgnoreStore.load(context);
        // Only defaults not yet recorded are appended. The store is kept so save can record them.
        KillIgnoreList list = withPackages(store.getPendingPackages());
        return new KillIgnoreList(list.context, list.preferences, list.packages, list.legacySource, store);
    }

}
