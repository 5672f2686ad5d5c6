/*
 * Map prefilled with fixed service, SDK version and encoding entries, which TrackingHelper copies
 * as the start of each parameter set.
 */
package jp.co.weltalin.yconnect.core.tracking;

import java.util.HashMap;

final class DefaultTrackingParams extends HashMap {

    DefaultTrackingParams() {
        HashMap baseParams = new HashMap();

        // サービス名
        baseParams.put("service", "yconnect_sdk");

        // SDK version
        baseParams.put("sdk_ver", "5.1.2");

        // エンコード
        baseParams.put("enc", "utf-8");

        putAll(baseParams);
    }
}
