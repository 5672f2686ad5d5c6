package jp.co.weltalin.android.ysmarttool.quick_tool;

/**
 * Stored by name(), so renaming a constant orphans saved settings.
 */
public enum NotificationIconStyle {
    /**
     * Remaining percent
     */
    REMAIN_PERCENT,
    /**
     * Decrease speed
     */
    DECREASE_SPEED,
    NONE
}
