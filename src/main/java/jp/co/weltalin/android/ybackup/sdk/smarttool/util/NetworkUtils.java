/*
 * Labels the connection "wi-fi" when Wi-Fi is connected and "carrier" otherwise, including when no
 * network is connected at all.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.util;

import android.content.Context;

public class NetworkUtils {
    public static String getNetworkType(Context context) {
        String networkStatus;
        if (jp.co.weltalin.android.common.util.network.NetworkUtils.isWifiConnected(context)) {
            networkStatus = "wi-fi";
        } else {
            networkStatus = "carrier";
        }
        return networkStatus;
    }
}
