/*
 * Parses a file-list JSON body into paging counts, a list of FileInfo entries from
 * ObjectList.Object and a second, slimmer list from ObjectList.ObjectTree. Parsing runs from the
 * ApiResponse constructor, so a missing required key throws a JSONException. The base class logs
 * that exception, and any fields not yet assigned stay unset. Image data becomes ImageSet and
 * ImageVariant objects only when an entry has it.
 */
package jp.co.weltalin.android.box.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.co.weltalin.android.box.model.FileInfo;
import jp.co.weltalin.android.box.model.ImageSet;
import jp.co.weltalin.android.box.model.ImageSize;
import jp.co.weltalin.android.box.model.ImageVariant;

public class FileListResponse extends ApiResponse {
    private int totalResultsAvailable;
    private int totalResultsReturned;
    private int firstResultPosition;
    private ArrayList<FileInfo> files;
    /**
     * Holds FileInfo objects with only sid, uniqId, name and the two public flags set.
     */
    private ArrayList tree;

    public FileListResponse(TextResponse response) {
        super(response);
    }

    @Override
    protected void parseJson() throws JSONException {
        String body = response.getBody();
        JSONObject root = new JSONObject(body);

        JSONObject resultSet = root.getJSONObject("ObjectList");
        totalResultsAvailable = resultSet.getInt("TotalResultsAvailable");
        totalResultsReturned = resultSet.getInt("TotalResultsReturned");
        firstResultPosition = resultSet.getInt("FirstResultPosition");

        files = new ArrayList<FileInfo>();
        // optJSONArray returns null when Object is absent or is not an array. In that case files
        // stays an empty list rather than null.
        JSONArray fileArray = resultSet.optJSONArray("Object");
        if (fileArray != null) {
            int length = fileArray.length();
            for (int i = 0; i < length; ++i) {
                JSONObject object = fileArray.getJSONObject(i);
                FileInfo fileInfo = parseFileInfo(object);
                files.add(fileInfo);
            }
        }

        // ObjectTree itself is optional. Once it is present, its Object array is required, and
        // getJSONArray throws if that array is missing.
        tree = new ArrayList();
        JSONObject treeObject = resultSet.optJSONObject("ObjectTree");
        if (treeObject != null) {
            JSONArray objectArray = treeObject.getJSONArray("Object");
            int length = objectArray.length();
            for (int i = 0; i < length; ++i) {
                JSONObject object = objectArray.getJSONObject(i);
                FileInfo info = new FileInfo();
                info.setSid(object.getString("Sid"));
                info.setUniqId(object.getString("UniqId"));
                info.setName(object.getString("Name"));
                info.setPublicAccess(object.getBoolean("Public"));
                info.setPublicInherited(object.getBoolean("PublicInherited"));
                tree.add(info);
            }
        }
    }

    /**
     * Keys read with getString and getBoolean are required and throw if absent. The content fields
     * read with opt methods fall back to an empty string or 0, so an entry without Size gets size
     * 0.
     */
    private FileInfo parseFileInfo(JSONObject object) throws JSONException {
        FileInfo info = new FileInfo();
        info.setType(object.getString("Type"));
        info.setName(object.getString("Name"));
        info.setSid(object.getString("Sid"));
        info.setUniqId(object.getString("UniqId"));
        info.setPath(object.getString("Path"));
        info.setPublicUrl(object.getString("PublicUrl"));

        ImageSet image = parseImageSet(object.optJSONObject("Image"));
        info.setImage(image);

        info.setModifiedTime(object.getString("ModifiedTime"));
        info.setPublicAccess(object.getBoolean("Public"));
        info.setPublicInherited(object.getBoolean("PublicInherited"));
        info.setBookmark(object.getBoolean("Bookmark"));

        info.setContentType(object.optString("ContentType"));
        info.setUrl(object.optString("Url"));
        info.setSize(object.optLong("Size"));
        info.setMd5(object.optString("Md5"));
        info.setEtag(object.optString("Etag"));
        return info;
    }

    /**
     * Returns null when the entry has no Image object. Once Image is present, Original, Thumbnail,
     * Square and Screen are all required.
     */
    private ImageSet parseImageSet(JSONObject object) throws JSONException {
        ImageSet set = null;
        if (object != null) {
            set = new ImageSet();
            JSONObject original = object.getJSONObject("Original");
            ImageSize size = new ImageSize();
            size.setWidth(original.getInt("Width"));
            size.setHeight(original.getInt("Height"));
            set.setOriginal(size);

            set.setThumbnail(parseImageVariant(object.getJSONObject("Thumbnail")));
            set.setSquare(parseImageVariant(object.getJSONObject("Square")));
            set.setScreen(parseImageVariant(object.getJSONObject("Screen")));
        }

        return set;
    }

    private ImageVariant parseImageVariant(JSONObject object) throws JSONException {
        ImageVariant variant = new ImageVariant();
        variant.setUrl(object.getString("Url"));
        variant.setWidth(object.getInt("Width"));
        variant.setHeight(object.getInt("Height"));
        return variant;
    }

    @Override
    protected void parseXml() {
        // not implemented
    }

    /**
     * Returns the TotalResultsReturned count from the response, not files.size().
     */
    public int getTotalResultsReturned() {
        return totalResultsReturned;
    }

    /**
     * Get the list of FileInfo
     *
     * @return the list of FileInfo if parsing succeeded, or null
     */
    public ArrayList<FileInfo> getFiles() {
        // files is assigned only after the three counts are read. An error in the counts leaves it
        // null, while an error in a later entry leaves it partly filled.
        return files;
    }
}
