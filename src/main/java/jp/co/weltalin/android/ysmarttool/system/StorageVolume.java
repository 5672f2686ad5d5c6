package jp.co.weltalin.android.ysmarttool.system;

import java.io.File;

/**
 * One storage volume: its root, its label and its type (1 = internal, 2 = external).
 */
public class StorageVolume {
    public String label;
    public int type;
    public File file;

    public StorageVolume() {
    }

    public StorageVolume(File file, String label, int type) {
        this.file = file;
        this.label = label;
        this.type = type;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    /** The root path, as StatFs takes it. */
    public String getDirectory() {
        return file.getAbsolutePath();
    }

    public int getType() {
        return type;
    }
}
