/*
 * Loader that rebuilds the account setup. It clears the initialized flag, resolves the token and
 * guid, requests user info, and stores guid, sid and service status in AccountConfig. For accounts
 * with the service enabled, it also fetches the root folder id and ensures the cloud folders
 * exist. The flag becomes true again only when every step succeeds, so any early return leaves it
 * false.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.task;

import android.content.Context;

import jp.co.weltalin.android.box.BoxClient;
import jp.co.weltalin.android.box.BoxException;
import jp.co.weltalin.android.box.request.UserInfoRequest;
import jp.co.weltalin.android.box.response.TextResponse;
import jp.co.weltalin.android.box.response.UserResponse;
import jp.co.weltalin.android.ybackup.sdk.smarttool.AccountConfig;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.AccessTokenProvider;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.CloudFolderManager;
import jp.co.weltalin.android.ybackup.sdk.smarttool.media.StatusException;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.ErrorMapper;
import jp.co.weltalin.android.ybackup.sdk.smarttool.error.SmartToolException;
import jp.co.weltalin.android.ybackup.sdk.smarttool.util.YConnectAuth;
import jp.co.weltalin.yconnect.request.RequestException;

public class SyncTask extends jp.co.weltalin.android.common.ResultLoader {
    public SyncTask(Context context) {
        super(context);
    }

    @Override
    public Object loadResult() {
        return runSync();
    }

    public TaskResult runSync() {
        Context context = getContext();
        TaskResult result = new TaskResult();

        AccountConfig config = AccountConfig.getInstance(context.getApplicationContext());
        config.setInitialized(false);

        String accessToken;
        String guid;
        try {
            accessToken = YConnectAuth.getAccessToken(context);
            // resolveGuid can return null without throwing, and that value is passed to the
            // request as is.
            guid = YConnectAuth.resolveGuid(context, accessToken);
        } catch (RequestException e) {
            // Invalid grant or authentication errors become AUTH_REQUEST_EXCEPTION; other request
            // failures become ERROR_SYSTEM.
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
        UserInfoRequest request = UserInfoRequest.create(guid);
        request.setOutput("json");
        TextResponse textResponse;
        try {
            textResponse = (TextResponse) client.execute(request);
        } catch (BoxException e) {
            result.setError(ErrorMapper.createError(e, context));
            return result;
        } catch (Exception e) {
            result.setError(new SmartToolException(e));
            return result;
        }

        // The response is stored before its status is checked. A non-200 reply is therefore still
        // returned, with no error set and config untouched apart from the cleared flag.
        UserResponse response = new UserResponse(textResponse);
        result.setResult(response);

        if (response.getStatusCode() == 200) {
            config.setGuid(response.getGuid());
            config.setSid(response.getSid());
            // Guid, sid and service status are saved before the folder step, so they persist even
            // if that step fails.
            config.setBoxUser(response.getServiceStatus());

            if (response.getServiceStatus()) {
                CloudFolderManager folderManager;
                try {
                    // The root id is saved only after ensureFolders returns, so a failure in
                    // either call leaves the previously stored id unchanged.
                    String rootUniqId = CloudFolderManager.fetchResponseBody(client);
                    folderManager = new CloudFolderManager(context, client, response.getSid(), rootUniqId);
                    folderManager.ensureFolders();
                    config.setRootFolderUniqId(rootUniqId);
                } catch (StatusException e) {
                    // Status codes 500–599 map to CLOUD_SERVER_IO_ERROR and all others to
                    // CLOUD_OVER_QUOTA; the result keeps the UserResponse alongside the error.
                    result.setError(ErrorMapper.createError(e));
                    return result;
                } catch (BoxException e) {
                    result.setError(ErrorMapper.createError(e, context));
                    return result;
                }
                config.setInitialized(true);
            }
        }
        return result;
    }
}
