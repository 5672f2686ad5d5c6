package jp.co.weltalin.android.box.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads Sid, UniqId, Path and ModifiedTime from the Object member. All four are required.
 */
public class FileInfoResponse extends ApiResponse {
    private String sid;
    private String uniqId;
    private String path;
    private String modifiedTime;

    public FileInfoResponse(TextResponse response) {
        super(response);
    }

    /**
     * If a JSONException is thrown, every field read after the failing key stays null.
     */
    @Override
    protected void parseJson() throws JSONException {
        String body = response.getBody();
        JSONObject root = new JSONObject(body);
        JSONObject object = root.getJSONObject("Object");
        sid = object.getString("Sid");
        uniqId = object.getString("UniqId");
        path = object.getString("Path");
        modifiedTime = object.getString("ModifiedTime");
    }

    @Override
    protected void parseXml() {
    }

    /**
     * Get SID if request has completed successfully.
     *
     * @return SID on success, or undefined
     */
    public String getSid() {
        return sid;
    }

    /**
     * Get UniqId if request has completed successfully.
     *
     * @return Unique ID on success, or undefined
     */
    public String getUniqId() {
        return uniqId;
    }

    /**
     * Get File path
     *
     * @return The file path
     */
    public String getPath() {
        return path;
    }
}
