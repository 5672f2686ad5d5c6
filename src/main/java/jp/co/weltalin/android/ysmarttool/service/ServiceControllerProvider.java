/*
 * Asks BatterySaveMode.create for a controller on every getController call, passing the app
 * preferences and device settings singletons plus the battery service's context and the service
 * itself.
 */
package jp.co.weltalin.android.ysmarttool.service;

import jp.co.weltalin.android.ysmarttool.service.batterysave.BatterySaveMode;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.DeviceSettings;

class ServiceControllerProvider implements ControllerProvider {
    final YStBatterySaveService service;

    ServiceControllerProvider(YStBatterySaveService service) {
        this.service = service;
    }

    @Override
    public BatterySaveMode getController() {
        // service.context is assigned in the service's onCreate, so this must not be called before
        // that has run.
        return BatterySaveMode.create(AppPreferences.getInstance(), DeviceSettings.getInstance(), service.context, service);
    }
}
