package jp.co.weltalin.android.ybackup.sdk.smarttool.task;

import android.content.Context;

import jp.co.weltalin.android.box.response.g;
import jp.co.weltalin.android.b.a.a.d_2;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.AccessTokenProvider;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.ErrorMapper;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.SmartToolException;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.YConnectAuth;
import jp.co.weltalin.yconnect.request.i;

public class AuthTask extends jp.co.weltalin.android.common.b.a.b {
    public AuthTask(Context context) {
        super(context);
    }

    @Override
    public Object d() {
        return authenticate();
    }

    /**
     * Never throws: every failure is stored in the returned TaskResult. A result is set only when
     * the final request succeeds.
     */
    public TaskResult authenticate() {
        Context context = h();
        TaskResult result = new TaskResult();
        String accessToken = null;
        try {
            accessToken = YConnectAuth.getAccessToken(context);
            // Called only for its side effects and thrown errors; the returned guid is discarded.
            YConnectAuth.resolveGuid(context, accessToken);
        } catch (i e) {
            // If either flag is set, the failure becomes AUTH_REQUEST_EXCEPTION. Any other request
            // failure becomes ERROR_SYSTEM.
            if (e.d() || e.e()) {
                result.setError(new SmartToolException(SmartToolException.AUTH_REQUEST_EXCEPTION, e));
            } else {
                result.setError(new SmartToolException(e));
            }
            return result;
        } catch (jp.co.weltalin.yconnect.b.b.b e) {
            result.setError(new SmartToolException(e));
            return result;
        } catch (Exception e) {
            result.setError(new SmartToolException(e));
            return result;
        }

        AccessTokenProvider provider = new AccessTokenProvider(context);
        jp.co.weltalin.android.b.a.a.a_2 client = new jp.co.weltalin.android.b.a.a.a_2(accessToken);
        client.a(provider, 1);
        try {
            g textResponse = (g) client.a(jp.co.weltalin.android.b.a.a.b.a_2.a());
            jp.co.weltalin.android.b.a.a.c.a_2 response = new jp.co.weltalin.android.b.a.a.c.a_2(textResponse);
            result.setResult(response);
        } catch (d_2 e) {
            // Mapped using both the client error code and the current network state.
            result.setError(ErrorMapper.createError(e, context));
        } catch (Exception e) {
            result.setError(new SmartToolException(e));
        }
        return result;
    }
}
