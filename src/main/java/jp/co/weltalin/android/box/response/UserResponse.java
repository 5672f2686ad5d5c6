/*
 * Parses the JSON body of a wrapped TextResponse into the account state held in its "User"
 * element: identifier, service flags, session id, root folder id and storage quota.
 */
package jp.co.weltalin.android.box.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ユーザー情報取得のレスポンス
 */
public class UserResponse extends ApiResponse {

    private boolean serviceSuspend;
    private boolean quotaOver;
    
    private String guid;
    private boolean serviceStatus;
    private String rootUniqId;
    private String sid;
    private long quotaMax;
    private long quotaTotalUsed;

    /**
     * コンストラクタ
     * @param fileInfo レスポンス
     */
    public UserResponse(TextResponse fileInfo) {
        super(fileInfo);
    }
    
    @Override
    protected void parseJson() throws JSONException {
        JSONObject data = new JSONObject(response.getBody());
        JSONObject user = data.getJSONObject("User");
        
        // These four keys are required in every case, and any missing one throws JSONException.
        guid = user.getString("Guid");
        serviceStatus = user.getBoolean("ServiceStatus");
        serviceSuspend = user.getBoolean("ServiceSuspend");
        quotaOver = user.getBoolean("QuotaOver");
        
        // Sid, RootUniqId and the Quota object are read only while ServiceStatus is true.
        // Otherwise sid and rootUniqId stay null and both quota values are set to -1, so callers
        // should check getServiceStatus before relying on getSid.
        if (serviceStatus) {
            this.sid = user.getString("Sid");
            this.rootUniqId = user.getString("RootUniqId");
            
            JSONObject quota = user.getJSONObject("Quota");
            this.quotaMax = quota.getLong("Max");
            this.quotaTotalUsed = quota.getLong("TotalUsed");
        } else {
            this.quotaMax = -1;
            this.quotaTotalUsed = -1;
        }
    }

    
    @Override
    protected void parseXml() {
    }
    
    public String getGuid() {
        return this.guid;
    }
    
    public boolean getServiceStatus() {
        return this.serviceStatus;
    }
    
    public boolean isServiceSuspend() {
        return this.serviceSuspend;
    }

    /**
     * Sidを取得する
     * @return Sid
     */
    public String getSid() {
        return sid;
    }
    
}
