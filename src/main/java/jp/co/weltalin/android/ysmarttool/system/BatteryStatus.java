/*
 * Holds a battery level, scale and status, taken from a battery intent's extras or given directly,
 * and derives a percentage and a charging flag. DEFAULT is a zero-level, unknown-status instance
 * on a scale of 100.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.content.Intent;
import android.os.BatteryManager;

public class BatteryStatus {
  public static final BatteryStatus DEFAULT = new BatteryStatus();

  private int level;

  private int status;
  private int scale;

  public BatteryStatus(Intent intent) {
    this(intent.getIntExtra("level", 0),
        intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN),
        intent.getIntExtra("scale", 100));
  }

  public BatteryStatus(int level, int status, int scale) {
    this.level = level;
    this.status = status;
    this.scale = scale;
  }

  public BatteryStatus() {
    this.level = 0;
    this.status = BatteryManager.BATTERY_STATUS_UNKNOWN;
    this.scale = 100;
  }

  public int getLevel() {
    return level;
  }

  public int getPercent() {
    // Integer division truncates: level 37 on scale 50 gives 74, and level 1 on scale 3 gives 33.
    // Scale must not be zero.
    return level * 100 / scale;
  }

  public boolean isCharging() {
    return BatteryManager.BATTERY_STATUS_CHARGING == status;
  }
}
