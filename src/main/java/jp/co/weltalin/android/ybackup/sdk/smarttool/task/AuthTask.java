/*
 * Loader that checks the stored sign-in and then calls the user service. It reads the access
 * token, resolves the guid, and on success executes a user service request through a BoxClient.
 * Every outcome is packed into a TaskResult, and failures become SmartToolException codes with the
 * result left empty.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.task;

import android.content.Context;

import jp.co.weltalin.android.box.BoxClient;
import jp.co.weltalin.android.box.BoxException;
import jp.co.weltalin.android.box.request.UserServiceRequest;
import jp.co.weltalin.android.box.response.TextResponse;
import jp.co.weltalin.android.box.response.UserServiceResponse;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.AccessTokenProvider;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.ErrorMapper;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.SmartToolException;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.YConnectAuth;
import jp.co.weltalin.yconnect.request.RequestException;

public class AuthTask extends jp.co.weltalin.android.common.ResultLoader {
    public AuthTask(Context context) {
        super(context);
    }

    @Override
    public Object loadResult() {
        return authenticate();
    }

    /**
     * Both result fields stay null unless set, and each failure path returns early with only the
     * error filled in.
     */
    public TaskResult authenticate() {
        Context context = getContext();
        TaskResult result = new TaskResult();
        String accessToken = null;
        try {
            accessToken = YConnectAuth.getAccessToken(context);
            // Only the exceptions of this call matter here; the returned guid is not kept.
            YConnectAuth.resolveGuid(context, accessToken);
        } catch (RequestException e) {
            // An invalid grant or authentication error becomes AUTH_REQUEST_EXCEPTION; any other
            // request failure becomes ERROR_SYSTEM with the cause attached.
            if (e.isInvalidGrant() || e.isAuthenticationError()) {
                result.setError(new SmartToolException(SmartToolException.AUTH_REQUEST_EXCEPTION, e));
            } else {
                result.setError(new SmartToolException(e));
            }
            return result;
        } catch (jp.co.weltalin.yconnect.data.DataManagerException e) {
            result.setError(new SmartToolException(e));
            return result;
        } catch (Exception e) {
            result.setError(new SmartToolException(e));
            return result;
        }

        AccessTokenProvider provider = new AccessTokenProvider(context);
        BoxClient client = new BoxClient(accessToken);
        client.setTokenProvider(provider, 1);
        try {
            TextResponse textResponse = (TextResponse) client.execute(UserServiceRequest.create());
            UserServiceResponse response = new UserServiceResponse(textResponse);
            result.setResult(response);
        } catch (BoxException e) {
            // Box errors go through ErrorMapper, which also checks connectivity; any other
            // exception becomes ERROR_SYSTEM.
            result.setError(ErrorMapper.createError(e, context));
        } catch (Exception e) {
            result.setError(new SmartToolException(e));
        }
        return result;
    }
}
