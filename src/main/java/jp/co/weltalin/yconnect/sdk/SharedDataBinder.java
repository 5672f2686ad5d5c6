/*
 * Serves the remote calls on the service side. Every call first maps the caller's uid to a package
 * name and asks PackageVerifier whether that package may proceed. If it may, the call reads,
 * writes or clears the two values held by the NonceManager singleton, after initialising it with
 * the application context. Storage failures are logged and swallowed, so callers never see them. A
 * rejected caller gets null from getData, and setData and clearData do nothing for it.
 */
package jp.co.weltalin.yconnect.sdk;

import android.content.pm.PackageManager;
import android.os.Binder;
import jp.co.weltalin.yconnect.core.util.Logger;
import jp.co.weltalin.yconnect.core.util.PackageVerifier;
import jp.co.weltalin.yconnect.core.util.StringUtils;
import jp.co.weltalin.yconnect.data.NonceManager;

/**
 * Keeps the owning service so each call can reach its application context and its PackageManager.
 */
class SharedDataBinder extends SharedDataStub {
    final SharedDataService service;

    SharedDataBinder(SharedDataService service) {
        this.service = service;
    }

    @Override
    public void setData(SharedData data) {
        // If data is null, getPrimary throws inside the try. That failure is then logged and
        // swallowed like any storage error.
        if (isCallingPackageAllowed()) {
            try {
                NonceManager nonceManager = NonceManager.getInstance();
                // init runs on every call rather than once, so the singleton always has the
                // application context before any value is touched.
                nonceManager.init(service.getApplicationContext());
                nonceManager.setPrimaryValue(data.getPrimary());
                nonceManager.setSecondaryValue(data.getSecondary());
            } catch (Exception e) {
                Logger.error(SharedDataService.TAG, "failed to save data.");
                e.printStackTrace();
            }
        }
    }

    // Checks the first package of the calling uid against the allowed packages.
    private boolean isCallingPackageAllowed() {
        boolean ret = false;
        // The calling uid identifies the process that sent the current binder transaction, which
        // is why the check runs inside each remote method.
        int callingUid = Binder.getCallingUid();
        Logger.debug(SharedDataService.TAG, "calling uid: " + callingUid);
        PackageManager packageManager = service.getPackageManager();
        String[] packages = packageManager.getPackagesForUid(callingUid);
        // A uid with no known packages is refused, and ret stays false.
        if (packages == null || packages.length == 0) {
            Logger.error(SharedDataService.TAG, "failed to get packageName from calling uid.");
        } else {
            // A uid shared by several packages returns all of them, but only the first is checked.
            // The order PackageManager returns therefore decides the outcome.
            String processName = packages[0];
            Logger.debug(SharedDataService.TAG, "calling processName:" + processName);

            ret = PackageVerifier.isPackageAllowed(service.getApplicationContext(), processName);
        }
        return ret;
    }

    @Override
    public SharedData getData() {
        // Stays null unless the caller is allowed and a non-empty secondary value is found.
        SharedData sharedData = null;
        if (isCallingPackageAllowed()) {
            String primary = null;
            String secondary = null;
            try {
                NonceManager nonceManager = NonceManager.getInstance();
                nonceManager.init(service.getApplicationContext());
                primary = nonceManager.getPrimaryValue();
                secondary = nonceManager.getSecondaryValue();
            } catch (Exception e) {
                Logger.error(SharedDataService.TAG, "failed to get shared data.");
                e.printStackTrace();
            }

            // Only the secondary value is tested, so the returned object may carry a null or empty
            // primary.
            if (!StringUtils.isEmpty(secondary)) {
                sharedData = new SharedData(primary, secondary);
            }
        }
        return sharedData;
    }

    @Override
    public void clearData() {
        if (isCallingPackageAllowed()) {
            try {
                NonceManager nonceManager = NonceManager.getInstance();
                nonceManager.init(service.getApplicationContext());
                // A single clearValues call removes both values, whereas setData writes them one
                // at a time.
                nonceManager.clearValues();
            } catch (Exception e) {
                Logger.error(SharedDataService.TAG, "failed to delete shared data.");
                e.printStackTrace();
            }
        }
    }
}
