/*
 * Callback that StorageVolumes.refresh invokes with the full volume list after each rebuild.
 */
package jp.co.weltalin.android.ysmarttool.system;

import java.util.ArrayList;

public abstract interface StorageListener {
  public abstract void onVolumesChanged(ArrayList volumes);
}
