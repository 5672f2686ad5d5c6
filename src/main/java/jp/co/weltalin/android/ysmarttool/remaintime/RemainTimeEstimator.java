/*
 * Turns the stored drain rate into a remaining-battery estimate and broadcasts it through
 * java.util.Observable. recordSample feeds a discharge sample to RemainTimeDatabase and sends a
 * RemainTimeUpdateEvent. It then classifies the latest drain rate against the average as fast,
 * normal or slow, and a change is announced with RemainTimeStub. Each estimate is the level times
 * the average milliseconds per level, plus fixed shares of that full time for each power-saving
 * setting found through DeviceSettings.
 */
package jp.co.weltalin.android.ysmarttool.remaintime;

import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import java.util.Observable;

import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.BatteryStatus;
import jp.co.weltalin.android.ysmarttool.system.BatteryStatusException;
import jp.co.weltalin.android.ysmarttool.system.DeviceSettings;

public class RemainTimeEstimator extends Observable {
        private static RemainTimeEstimator instance;
    String speedLevel = "normal";
        private RemainTimeDatabase remainTimeDb;
    private Context context;
    /**
     * Despite its name, this holds the DeviceSettings that supply the battery level and the radio,
     * sync, ringer and screen settings.
     */
    private DeviceSettings batteryStatus;

    RemainTimeEstimator(Context context, RemainTimeDatabase db, DeviceSettings status) {
        remainTimeDb = db;
        this.context = context;
        this.batteryStatus = status;
    }

    /**
     * Lazily creates one shared instance that keeps the first Context passed; contexts given on
     * later calls are ignored.
     */
    public static RemainTimeEstimator getInstance(Context context) {
        if (instance == null) {
            instance = new RemainTimeEstimator(context, new RemainTimeDatabase(context), DeviceSettings.getInstance());
        }
        return instance;
    }

        public void recordSample(BatteryStatus status, long sample) {
        BatterySample batterySample = new BatterySample(status.getLevel(), sample);
        // Read before addSample so that updateRate can compare the previous baseline with the new
        // one.
        BatterySample lastSample = remainTimeDb.getLastSample();

        // Samples taken while charging are not stored, but an estimate is still sent.
        if (!status.isCharging()) {
            remainTimeDb.addSample(batterySample);
        }

        setChanged();
        try {
            long remainTime = estimateTime(status.getLevel() * remainTimeDb.getAverage());
            notifyObservers(new RemainTimeUpdateEvent(this, remainTime));
        } catch (BatteryStatusException e) {
            e.printStackTrace();
        }

        // When addSample kept the old baseline, both samples are the same object, so updateRate
        // sees no level change and does nothing.
        if (lastSample != null && remainTimeDb.getLastSample() != null) {
            updateRate(lastSample, remainTimeDb.getLastSample());
        }
    }

    /**
     * Example: a fall from 60 to 58 over 600000 ms gives 300000 per level. The baseline is
     * getFullTime divided by the current level, which is the stored average per level.
     */
    void updateRate(BatterySample lastSample, BatterySample currentSample) {
        long levelDiff = lastSample.getLevel() - currentSample.getLevel();
        long timeDiff = currentSample.getTime() - lastSample.getTime();

        if (levelDiff != 0) {
            long timePerLevel = timeDiff / levelDiff;
            int batteryLevel = 0;
            try {
                batteryLevel = getBatteryLevel();
            } catch (BatteryStatusException e) {
                e.printStackTrace();
            }
            // A level of 0, which is also the result when reading the level throws, skips
            // classification and avoids a division by zero.
            if (batteryLevel != 0) {
                long avgTime = getFullTime() / batteryLevel;
                setSpeedLevel(classifySpeed(avgTime, timePerLevel));
            }
        }
    }

    int getBatteryLevel() {
        BatteryStatus batteryStatus = this.batteryStatus.getBatteryStatus(context);
        return batteryStatus.getLevel();
    }

    public void clearHistory() {
        remainTimeDb.reset();
    }

    /**
     * The result is in milliseconds per level, so a smaller value means faster drain. For example,
     * a baseline of 822000 gives bounds of 82200 and 411000, so 300000 is normal, 50000 is fast
     * and 500000 is slow.
     */
    private String classifySpeed(long baseline, long result) {
        long expectLower = (long) (baseline * 0.1);
        long expectUpper = (long) (baseline * 0.5);

        if (expectLower <= result && result <= expectUpper) {
            return "normal";
        } else if (result < expectLower) {
            return "fast";
        } else if (expectUpper < result) {
            return "slow";
        } else {
            return "fast";
        }
    }

    public long getFullTime() {
        BatteryStatus batteryStatus = this.batteryStatus.getBatteryStatus(context);
        return remainTimeDb.getAverage() * batteryStatus.getLevel();
    }

    public long getEstimate() {
        return estimateTime(getFullTime());
    }

    /**
     * Example: an average of 822000 at 50 percent gives 41100000. Bluetooth being off adds 8
     * percent, or 3288000, and auto_battery_save scales the base to 53430000, for 56718000 in all.
     * The percentage shares always come from getFullTime, not from timeFromLevel.
     */
    public long estimateTime(long timeFromLevel) {
        long estimate = 0;
        if(!batteryStatus.isBluetoothEnabled()) {
            estimate += getTimeForEightPercentAlt();
        }
        if(!batteryStatus.isGpsEnabled(context)) {
            estimate += getTimeForSevenPercent();
        }
        if(!batteryStatus.isMasterSyncEnabled()) {
            estimate += getTimeForFivePercent();
        }
        if(AudioManager.RINGER_MODE_NORMAL != batteryStatus.getRingerMode2(context)) {
            estimate += getTimeForTwoPercent();
        }
        if(!batteryStatus.isHighScreenBrightness(context)) {
            estimate += getTimeForSixPercent();
        }
        int wifiState = batteryStatus.getWifiState2(context);
        if(WifiManager.WIFI_STATE_DISABLED == wifiState
                || WifiManager.WIFI_STATE_DISABLING == wifiState) {
            estimate += getTimeForEightPercent();
        }
        if(AppPreferences.getInstance().getBoolean(context, "auto_battery_save")) {
            estimate += (long) (timeFromLevel * 1.3);
        }else {
            estimate += timeFromLevel;
        }

        return estimate;
    }

    /**
     * getFullTime is queried on each call, and the product passes through float, so large values
     * are rounded to float precision.
     */
    private long percentOf(int percent) {
        return (long) (getFullTime() * percent / 100.0f);
    }

    public long getTimeForEightPercent() {
        return percentOf(8);
    }

    public long getTimeForSevenPercent() {
        return percentOf(7);
    }

    public long getTimeForEightPercentAlt() {
        return percentOf(8);
    }

    public long getTimeForSixPercent() {
        return percentOf(6);
    }

    public long getTimeForFivePercent() {
        return percentOf(5);
    }

    public long getTimeForTwoPercent() {
        return percentOf(2);
    }

    /**
     * Accepts only fast, normal or slow, and notifies observers only when the value actually
     * changes.
     */
    public void setSpeedLevel(String level) {
        if (speedLevel == null || !speedLevel.equals(level)) {
            if ("fast".equals(level)
                    || "normal".equals(level)
                    || "slow".equals(level)) {
                speedLevel = level;
                setChanged();
                notifyObservers(new RemainTimeStub());
            }
        }
    }

    public String getSpeedLevel() {
        return speedLevel;
    }

    public void refresh() {
        setChanged();
        try {
            long remain = estimateTime(getFullTime());
            notifyObservers(new RemainTimeUpdateEvent(this, remain));
        } catch (BatteryStatusException e) {
            e.printStackTrace();
        }
    }

    /**
     * The base time uses the given level, while the setting shares added in estimateTime still use
     * the level read from DeviceSettings.
     */
    public void updateByLevel(int batteryLevel) {
        setChanged();
        long fullTime = remainTimeDb.getAverage() * batteryLevel;
        try {
            long remaining = estimateTime(fullTime);
            notifyObservers(new RemainTimeUpdateEvent(this, remaining));
        } catch (BatteryStatusException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the given time unchanged, wrapped in RemainTimeEvent rather than
     * RemainTimeUpdateEvent.
     */
    public void notifyElapsed(long remainTime) {
        setChanged();
        notifyObservers(new RemainTimeEvent(this, remainTime));
    }
}
