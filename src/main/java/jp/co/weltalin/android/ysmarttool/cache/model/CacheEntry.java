/*
 * Describes one cached item by its location, name, path and byte size. It can be backed by a File,
 * which delete removes from disk together with everything beneath it.
 */
package jp.co.weltalin.android.ysmarttool.cache.model;

import java.io.File;

public class CacheEntry {
    private CacheLocation location;
    private String name;
    private String path;
    private long size;

    /**
     * Null when the four-argument constructor is used; delete then does nothing and returns false.
     */
    private File file;

    public CacheEntry(CacheLocation location, String name, String path, long size) {
        this.location = location;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public CacheEntry(CacheLocation location, String name, String path, long size, File file) {
        this.location = location;
        this.name = name;
        this.path = path;
        this.size = size;
        this.file = file;
    }

    public CacheLocation getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    /**
     * Size is the only mutable property, so a caller can correct it after construction.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public File getFile() {
        return file;
    }

    public boolean hasFile() {
        return file != null;
    }

    public boolean delete() {
        return deleteFile(file);
    }

    /**
     * Removes the given file or directory tree depth-first and returns true for any non-null
     * argument. The result of each File.delete call is not consulted.
     */
    public boolean deleteFile(File file) {
        boolean accepted = false;
        if (file != null) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        File child = children[i];
                        deleteFile(child);
                    }
                }
            }
            // Runs after the children loop because File.delete can only remove a directory once it
            // is empty.
            file.delete();
            accepted = true;
        }
        return accepted;
    }
}
