/*
 * Wraps a PackageStats together with the app's label, a running flag and a check flag that the app
 * list adapter toggles. Items are ordered by code size, largest first.
 */
package jp.co.weltalin.android.ysmarttool.ui.adapter;

import android.content.pm.PackageStats;

import jp.co.weltalin.android.ysmarttool.memory.MemorySize;

public class AppSizeItem implements Comparable {
    private PackageStats stats;
    private String label;
    private boolean running;
    /**
     * New items start unchecked.
     */
    private boolean checked = false;

    /**
     * The argument is cast, so comparing with anything other than an AppSizeItem throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object second) {
    	return this.compareBySize((AppSizeItem) second);
    }

    public AppSizeItem(PackageStats stats, String label, boolean running) {
        this.stats = stats;
        this.label = label;
        this.running = running;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A new MemorySize is built from codeSize on every call.
     */
    public MemorySize getSize() {
        return new MemorySize(this.stats.codeSize);
    }

    public String getPackageName() {
        return this.stats.packageName;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int compareBySize(AppSizeItem second) {
    	// Returns the sign of the other size minus this size, so larger apps sort earlier. For sizes
    	// 500 and 300 this gives -1 for the 500 item.
    	return Long.compare(second.stats.codeSize, this.stats.codeSize);
    }
}
