/*
 * Parses the JSON body of a wrapped TextResponse into an object's Sid, UniqId, Path and
 * ModifiedTime, all taken from the nested "Object" element.
 */
package jp.co.weltalin.android.box.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * オブジェクト情報のレスポンス
 */
public class ObjectInfoResponse extends ApiResponse {

    private static final String TAG = ObjectInfoResponse.class.getSimpleName();
    
    /**
     * 最終更新日
     */
    private String modifiedTime;
    
    private String sid;
    
    /**
     * ファイル固有の文字列
     */
    private String uniqId;

    /**
     * パス
     */
    private String path;
    
    /**
     * コンストラクタ
     * @param fileInfo レスポンス
     */
    public ObjectInfoResponse(TextResponse fileInfo) {
        super(fileInfo);
    }

    /**
     * Final, so subclasses cannot replace this parse. Unlike optString, getString throws
     * JSONException when any of the four keys is missing, so a partial object fails the whole
     * parse instead of leaving a field empty.
     */
    @Override
    protected final void parseJson() throws JSONException {
        JSONObject data = new JSONObject(response.getBody());
        JSONObject object = data.getJSONObject("Object");
        this.sid = object.getString("Sid");
        this.uniqId = object.getString("UniqId");
        this.path = object.getString("Path");
        this.modifiedTime = object.getString("ModifiedTime");
    }

    @Override
    protected final void parseXml() {
    }
    
    /**
     * ファイル固有の文字列を取得する
     * @return UniqId
     */
    public String getUniqId() {
        return this.uniqId;
    }
    
}
