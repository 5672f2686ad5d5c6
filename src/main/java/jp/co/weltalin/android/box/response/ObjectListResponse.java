/*
 * Parses one page of a folder listing from the JSON body of a wrapped TextResponse. parseJson
 * reads the paging counters from the "ObjectList" element, then passes each entry of its "Object"
 * array to parseItem, which builds a FileInfo; the getters return the counters and the resulting
 * list.
 */
package jp.co.weltalin.android.box.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.co.weltalin.android.box.model.FileInfo;

/**
 * フォルダ一覧取得APIのレスポンス
 */
public class ObjectListResponse extends ApiResponse {

    /**
     * 取得開始位置
     */
    private int firstResultPosition;

    /**
     * フォルダ内のコンテンツ数
     */
    private int totalResultsAvailable;
    
    /**
     * 取得したフォルダ一覧の数
     */
    private int totalResultsReturned;
    
    /**
     * 取得したフォルダ一覧・ファイル一覧
     */
    private ArrayList objects;
    
    /**
     * コンストラクタ
     * @param fileInfo レスポンス
     */
    public ObjectListResponse(TextResponse fileInfo) {
        super(fileInfo);
    }

    @Override
    protected void parseJson() throws JSONException {
        JSONObject data = new JSONObject(response.getBody());
        JSONObject objectList = data.getJSONObject("ObjectList");
        
        // All three counters are required ints, and a missing or non-numeric value throws
        // JSONException before any entry is parsed.
        totalResultsAvailable = objectList.getInt("TotalResultsAvailable");
        totalResultsReturned = objectList.getInt("TotalResultsReturned");
        firstResultPosition = objectList.getInt("FirstResultPosition");

        JSONArray objectArray = objectList.getJSONArray("Object");
        int length = objectArray.length();
        // A new list is built on every parse. It holds FileInfo entries in array order and is
        // empty when the "Object" array is empty; getObjects returns null until parseJson has run.
        objects = new ArrayList(); 
        for (int i = 0; i < length; i++) {
            FileInfo fileInfo = parseItem(objectArray.getJSONObject(i));
            objects.add(fileInfo);
        }
        
    }

    /**
     * Type through Bookmark are mandatory and throw JSONException when absent, which fails the
     * whole listing; Md5 and ContentType fall back to an empty string and Size to 0.
     */
    private FileInfo parseItem(JSONObject object) throws JSONException {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setType(object.getString("Type"));
        fileInfo.setName(object.getString("Name"));
        fileInfo.setSid(object.getString("Sid"));
        fileInfo.setUniqId(object.getString("UniqId"));
        fileInfo.setPath(object.getString("Path"));
        fileInfo.setUrl(object.getString("Url"));
        fileInfo.setPublicUrl(object.getString("PublicUrl"));
        fileInfo.setModifiedTime(object.getString("ModifiedTime"));
        fileInfo.setPublicAccess(object.getBoolean("Public"));
        fileInfo.setPublicInherited(object.getBoolean("PublicInherited"));
        fileInfo.setBookmark(object.getBoolean("Bookmark"));
        fileInfo.setMd5(object.optString("Md5"));
        fileInfo.setContentType(object.optString("ContentType"));
        fileInfo.setSize(object.optLong("Size"));
        return fileInfo;
    }

    @Override
    protected void parseXml() {
 
    }

    /**
     * フォルダ内のコンテンツ数を取得する
     * @return コンテンツ数
     */
    public int getTotalResultsAvailable() {
        return this.totalResultsAvailable;
    }

    /**
     * 取得したフォルダ一覧の数を取得する
     * @return 取得数
     */
    public int getTotalResultsReturned() {
        return this.totalResultsReturned;
    }

    /**
     * 取得開始位置を取得する
     * @return 取得開始位置
     */
    public int getFirstResultPosition() {
        return this.firstResultPosition;
    }

    /**
     * 取得したフォルダ一覧・ファイル一覧を取得する
     * @return フォルダ一覧・ファイル一覧
     */
    public ArrayList getObjects() {
        // Returns the list instance the parser filled, so a caller's changes to it show up in
        // later calls.
        return objects;
    }

}
