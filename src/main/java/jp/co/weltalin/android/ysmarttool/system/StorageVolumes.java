/*
 * Builds a labeled list of storage volumes from the mount points in /proc/mounts plus the default
 * external storage directory, and maps each path to its volume. refresh rebuilds both the list and
 * the map, then notifies listeners; the constructor calls it once, so lookups work immediately.
 * findVolumePath and getVolumeFor resolve a file path to the volume whose path is its longest
 * prefix.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import jp.co.weltalin.android.ysmarttool.R;

public class StorageVolumes {
  /**
   * Captured once at class load, while refresh reads the external storage directory again on each
   * call.
   */
  public static final String rootDirectory = Environment.getRootDirectory().getAbsolutePath();
  public static final String externalDirectory =
      Environment.getExternalStorageDirectory().getAbsolutePath();

  private ArrayList volumes;
  private HashMap volumeMap;
  private ArrayList listeners = new ArrayList();
  private Resources resources;

  public StorageVolumes(Context context) {
    resources = context.getResources();
    refresh();
  }

  public void refresh() {
    ArrayList mountedVolumes = getExternalVolumePaths();
    volumes = new ArrayList();
    volumeMap = new HashMap();

    String builtIn = resources.getString(R.string.storage_built_in);
    String sdcard = resources.getString(R.string.storage_sdcard);

    String defaultExternalDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
    boolean defaultExternalIsExternal = true;
    // isExternalStorageRemovable exists only from API 9, so older releases treat the default
    // external directory as removable.
    if (android.os.Build.VERSION.SDK_INT > 8) {
      // MEMO Gingerbread以降の場合
      defaultExternalIsExternal = Environment.isExternalStorageRemovable();
    }

    int externalCount = mountedVolumes.size();
    // Suffixes for the other card paths start at 2 when the default directory is itself a
    // removable card numbered 1, and at 0 otherwise.
    int externalSuffix = defaultExternalIsExternal ? 2 : 0;

    for (String path : (ArrayList<String>) mountedVolumes) {
      StorageVolume volume = new StorageVolume();
      // Example: with a removable default directory and one other card path, the default gets the
      // sdcard label followed by 1 and the other gets the label followed by 2. With a
      // non-removable default, it is labeled built-in with type 1 and the other card gets the
      // plain sdcard label.
      if (TextUtils.equals(path, defaultExternalDirectory)) {
        if (defaultExternalIsExternal) {
          if (externalCount > 1) {
            volume.label = sdcard + "1";
          } else {
            volume.label = sdcard;
          }
          volume.type = 2; // 外部ストレージ
        } else {
          volume.label = builtIn;
          volume.type = 1; // 内部ストレージ
        }
        // The default directory is inserted at index 0, so it leads the list regardless of its
        // position in the mount order.
        volumes.add(0, volume);
      } else {
        // With three or more paths, each non-default path gets a running suffix: 2, 3 and so on
        // after a removable default, or 0, 1 and so on after a built-in one.
        if (externalCount > 2) {
          volume.label = sdcard + externalSuffix;
          externalSuffix++;
        } else if (externalCount == 2) {
          if (defaultExternalIsExternal) {
            volume.label = sdcard + externalSuffix;
          } else {
            volume.label = sdcard;
          }
        } else {
          volume.label = sdcard;
        }
        volume.type = 2; // 外部ストレージ
        volumes.add(volume);
      }
      volume.file = new File(path);
      // Keyed by the raw mount path, which getVolumes and getVolumeFor look up later.
      volumeMap.put(path, volume);
    }

    for (StorageListener listener : (ArrayList<StorageListener>) listeners) {
      listener.onVolumesChanged(getVolumes(true));
    }
  }

  public ArrayList getVolumes(boolean includeInternal) {
    // Returns a copy, so callers can change the list without touching the stored volumes.
    ArrayList volumes = new ArrayList(this.volumes);
    if (!includeInternal) {
      // Removes the volume at the default external directory whether it was labeled built-in or as
      // a card; if no volume maps there, nothing is removed.
      volumes.remove(this.volumeMap.get(Environment.getExternalStorageDirectory().getAbsolutePath()));
    }
    return volumes;
  }

  public String findVolumePath(String path) {
    int max = 0;
    String volumePath = null;
    for (Object o : volumes) {
      StorageVolume volume = (StorageVolume) o;
      String volPath = volume.getPath();
      int length = volPath.length();
      // The longest matching prefix wins. For volumes with paths /mnt/sdcard and
      // /mnt/sdcard/external_sd, the path /mnt/sdcard/external_sd/DCIM resolves to the second (23
      // characters against 11). The result is null when no volume path is a prefix.
      if (path.startsWith(volPath) && length > max) {
        max = length;
        volumePath = volPath;
      }
    }
    return volumePath;
  }

  public StorageVolume getVolumeFor(String path) {
    String volPath = findVolumePath(path);
    // Returns null when findVolumePath finds no volume.
    return (StorageVolume) volumeMap.get(volPath);
  }

    /**
     * マウントされている外部ストレージと判断したパスのリストを取得します。
     * @return マウントされている外部ストレージのパス
     */
    public static ArrayList getExternalVolumePaths() {
        return getExternalVolumePathsFiltered(true);
    }

    /**
     * マウントされている外部ストレージと判断したパスのリストを取得します。
     * @param includeDefaultExternalDirectory デフォルトが外部ストレージの場合、結果リストに含めるかどうか
     * @return マウントされている外部ストレージのパス
     */
    public static ArrayList getExternalVolumePathsFiltered(boolean includeDefaultExternalDirectory) {
        ArrayList mountPoints = readMountPoints();
        if (includeDefaultExternalDirectory) {
            // A default directory already found in /proc/mounts keeps its mount-order position;
            // only a missing one is prepended.
            if (!mountPoints.contains(externalDirectory)) {
                // android.os.environment#getExternalStorageDirectoryで取れたパスをリストの最初に加える。
                mountPoints.add(0, externalDirectory);
            }
        } else {
            if (mountPoints.contains(externalDirectory)) {
                // デフォルトが外部ストレージの場合、外す
                mountPoints.remove(externalDirectory);
            }
        }
        return mountPoints;
    }

    /**
     * /proc/mountsを読んでマウントポイントのパスを取得します。
     * マウントで見つかったノードをすべて返す
     * 各パスの並び順は見つかった順(/proc/mountsの並び順)
     */
    private static ArrayList readMountPoints() {
        ArrayList mountPaths = new ArrayList();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = in.readLine()) != null) {
                // Each /proc/mounts line starts with the device and then the mount point,
                // separated by spaces. A line qualifies only if it names a FAT-type filesystem or
                // /mnt and comes from a /dev/block/vold device, excluding the secure, asec, obb,
                // mapper and tmpfs entries.
                if (line.contains("exfat") || line.contains("vfat") || line.contains("/mnt")) {
                    // MEMO: マウント情報に合致したものを入れる
                    StringTokenizer tokens = new StringTokenizer(line, " ");
                    tokens.nextToken(); // device
                    String mountPoint = tokens.nextToken(); // mount point
                    if (line.contains("/dev/block/vold")
                            && !line.contains("/mnt/secure")
                            && !line.contains("/mnt/asec")
                            && !line.contains("/mnt/obb")
                            && !line.contains("/dev/mapper")
                            && !line.contains("tmpfs")) {
                        // 内部パーティションのマウント情報に合致するものを除く
                        if (!mountPaths.contains(mountPoint)) {
                            // Each mount point is kept once, at the position where it first
                            // appeared.
                            mountPaths.add(mountPoint);
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return mountPaths;
    }
}
