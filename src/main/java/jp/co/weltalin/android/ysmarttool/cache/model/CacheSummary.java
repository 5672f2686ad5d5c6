package jp.co.weltalin.android.ysmarttool.cache.model;

import java.util.List;

/**
 * Holds the cache lists and slot counts; getTotalCount is used plus free, e.g. 3 used and 5 free
 * give 8.
 */
public class CacheSummary {
    private List internalFiles;
    private int usedCount = 0;
    private List externalFiles;
    private int freeCount = 0;

    public CacheSummary(List internalFiles, int usedCount, List externalFiles, int freeCount) {
        this.internalFiles = internalFiles;
        this.usedCount = usedCount;
        this.externalFiles = externalFiles;
        this.freeCount = freeCount;
    }

    public int getTotalCount() {
        return usedCount + freeCount;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public List getExternalFiles() {
        return externalFiles;
    }

}
