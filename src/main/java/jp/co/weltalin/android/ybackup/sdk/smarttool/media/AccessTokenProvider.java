package jp.co.weltalin.android.ybackup.sdk.smarttool.media;

import android.content.Context;

import jp.co.weltalin.android.box.TokenProvider;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.YConnectAuth;
import jp.co.weltalin.yconnect.request.i;
import jp.co.weltalin.yconnect.a_2;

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
        a_2 y = YConnectAuth.getYConnectClient();
        try {
            y.c(context);
            return YConnectAuth.getAccessToken(context);
        } catch (i ye) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
