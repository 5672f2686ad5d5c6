package jp.co.weltalin.android.ysmarttool.ui.battery;

/**
 * Declares an owner's hooks for a two-state toggle: two permission checks and a switch attempt,
 * each taking the current state, plus setters for checked, selected and enabled state.
 */
public interface MeterToggleCallback {

    boolean canSwitch(boolean current);

    boolean canSelect(boolean current);

    boolean trySwitch(boolean current);

    void setChecked(boolean checked);

    void setSelected(boolean selected);

    void setEnabledState(boolean enabled);
}
