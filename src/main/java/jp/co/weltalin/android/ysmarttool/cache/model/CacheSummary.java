/*
 * Holds the result of a cache scan: internal and external file lists, a used count and a free
 * count.
 */
package jp.co.weltalin.android.ysmarttool.cache.model;

import java.util.List;

public class CacheSummary {
    private List internalFiles;
    private int usedCount = 0;
    private List externalFiles;
    private long freeCount = 0;

    public CacheSummary(List internalFiles, int usedCount, List externalFiles, long freeCount) {
        this.internalFiles = internalFiles;
        this.usedCount = usedCount;
        this.externalFiles = externalFiles;
        this.freeCount = freeCount;
    }

    /**
     * Adds the int used count to the long free count; for example, 300 used and 700 free give
     * 1000.
     */
    public long getTotalCount() {
        return usedCount + freeCount;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public long getFreeCount() {
        return freeCount;
    }

    public List getExternalFiles() {
        return externalFiles;
    }

}
