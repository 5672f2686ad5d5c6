package jp.co.weltalin.android.ysmarttool.remaintime;

/**
 * One battery reading: the level and the time it was taken, in milliseconds.
 */
class BatterySample {
    private final int level;
    private final long time;

    BatterySample(int level, long time) {
        this.level = level;
        this.time = time;
    }

    int getLevel() {
        return level;
    }

    long getTime() {
        return time;
    }
}
