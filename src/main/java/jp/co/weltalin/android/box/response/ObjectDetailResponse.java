/*
 * Parses the JSON body of a wrapped TextResponse into the details of one stored object, reading
 * every field from the nested "Object" element; only Sid and UniqId have getters.
 */
package jp.co.weltalin.android.box.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * コンテンツ詳細取得APIのレスポンス
 */
public class ObjectDetailResponse extends ApiResponse {

    private String name;
    private String sid;
    private String uniqId;
    private String path;
    private String url;
    private String etag;
    private String modifiedTime;
    private String resumeId;

    /**
     * コンストラクタ
     * @param fileInfo レスポンス
     */
    public ObjectDetailResponse(TextResponse fileInfo) {
        super(fileInfo);
    }


    @Override
    protected void parseJson() throws JSONException {
        JSONObject data = new JSONObject(response.getBody());
        // A missing "Object" element makes getJSONObject throw JSONException, while optString
        // turns each absent field below into an empty string instead of failing.
        JSONObject object = data.getJSONObject("Object");
        
        this.name = object.optString("Name");
        this.sid = object.optString("Sid");
        this.uniqId = object.optString("UniqId");
        this.path = object.optString("Path");
        this.url = object.optString("Url");
        this.etag = object.optString("Etag");
        this.modifiedTime = object.optString("ModifiedTime");
        this.resumeId = object.optString("ResumeId");
    }



    @Override
    protected void parseXml() {
    }

    public String getSid() {
        return this.sid;
    }

    public String getUniqId() {
        return this.uniqId;
    }
}
