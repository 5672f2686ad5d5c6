/*
 * Supplies the BatterySaveMode that the battery service dispatches its events to.
 */
package jp.co.weltalin.android.ysmarttool.service;

import jp.co.weltalin.android.ysmarttool.service.batterysave.BatterySaveMode;

public interface ControllerProvider {
    BatterySaveMode getController();
}
