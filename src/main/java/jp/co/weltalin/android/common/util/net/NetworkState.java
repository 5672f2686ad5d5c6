/*
 * Two Wi-Fi checks built on the active network as NetworkUtils reads it.
 */
package jp.co.weltalin.android.common.util.net;

import android.content.Context;
import android.net.wifi.WifiManager;

import jp.co.weltalin.android.common.util.network.NetworkUtils;

/**
 * Wi-Fi へ切り替えられる余地があるかどうかの判定です。
 */
public final class NetworkState {

    /**
     * Wi-Fi 以外の回線で接続中で、端末に Wi-Fi があれば true を返します。
     */
    public static boolean isUpgradeable(Context context) {
        // True only when some network is connected, it is not Wi-Fi, and the system hands back a
        // WifiManager; a null service fails the instanceof.
        return NetworkUtils.isConnected(context)
                && !NetworkUtils.isWifiConnected(context)
                && context.getApplicationContext().getSystemService(Context.WIFI_SERVICE) instanceof WifiManager;
    }

    /**
     * Wi-Fi で接続中なら true を返します。
     */
    public static boolean isUpgraded(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }
}
