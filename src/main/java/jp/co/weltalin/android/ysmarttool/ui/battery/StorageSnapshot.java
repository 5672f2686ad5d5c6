package jp.co.weltalin.android.ysmarttool.ui.battery;

/**
 * Plain holder pairing a StorageVolume with its free and total byte counts.
 */
class StorageSnapshot {

    public jp.co.weltalin.android.ysmarttool.system.StorageVolume stats;
    public long freeBytes;
    public long totalBytes;
}
