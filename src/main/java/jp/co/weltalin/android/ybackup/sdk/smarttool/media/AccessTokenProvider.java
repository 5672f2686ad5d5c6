/*
 * Supplies an access token on demand. Each call first asks the shared YConnect client to refresh
 * the token using the stored context, then reads the token back. It returns null instead of
 * throwing when either step fails.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

import android.content.Context;

import jp.co.weltalin.android.box.TokenProvider;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.YConnectAuth;
import jp.co.weltalin.yconnect.request.RequestException;
import jp.co.weltalin.yconnect.YConnectManager;

public class AccessTokenProvider implements TokenProvider {

    private Context context;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public AccessTokenProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getAccessToken() {
        YConnectManager y = YConnectAuth.getYConnectClient();
        try {
            // The refresh runs before the read, so the value returned is the token just obtained.
            y.refreshToken(context);
            return YConnectAuth.getAccessToken(context);
        } catch (RequestException ye) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
