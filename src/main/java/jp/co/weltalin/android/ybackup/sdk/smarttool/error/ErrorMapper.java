/*
 * Converts client exceptions into SmartToolException codes for the task classes. The BoxException
 * overload also checks current connectivity, and the StatusException overload splits on a code
 * range.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.error;

import android.content.Context;

import jp.co.weltalin.android.box.BoxException;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.StatusException;

public class ErrorMapper {
    // Maps the client's error code to an SDK error code.
    public static SmartToolException createError(BoxException e, Context context) {
        // Checks run in order, so code 6 gives AUTH_REQUEST_EXCEPTION even offline. A disconnected
        // device then gets ICLOUD_NETWORK_UNAVAILABLE for every other code, which means codes 3
        // and 5 are told apart only while connected. Any remaining code becomes ERROR_SYSTEM with
        // e as the cause.
        int code = e.getErrorCode();
        if (code == 6) {
            return new SmartToolException(SmartToolException.AUTH_REQUEST_EXCEPTION, e);
        } else if (!jp.co.weltalin.android.common.util.network.NetworkUtils.isConnected(context)) { // network disconnected
            return new SmartToolException(SmartToolException.ICLOUD_NETWORK_UNAVAILABLE, e);
        } else if (code == 3) {
            return new SmartToolException(SmartToolException.ICLOUD_NETWORK_UNAVAILABLE, e);
        } else if (code == 5) {
            return new SmartToolException(SmartToolException.AUTH_TOKEN_EXPIRED);
        }
        return new SmartToolException(e);
    }

    public static SmartToolException createError(StatusException e) {
        int code = e.getCode();
        // For example, 503 maps to CLOUD_SERVER_IO_ERROR, while 404 or 200 map to
        // CLOUD_OVER_QUOTA.
        if (code >= 500 && code <= 599) {
            return new SmartToolException(SmartToolException.CLOUD_SERVER_IO_ERROR, e.getMessage());
        } else {
            return new SmartToolException(SmartToolException.CLOUD_OVER_QUOTA, e.getMessage());
        }
    }
}
