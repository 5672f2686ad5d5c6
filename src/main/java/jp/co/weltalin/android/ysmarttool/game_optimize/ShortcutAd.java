package jp.co.weltalin.android.ysmarttool.game_optimize;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One app advertised under the game grid, as the feed gives it:
 * {"id", "packageName", "title", "icon" (image URL), "uri" (where a tap leads)}.
 */
public class ShortcutAd {

    private final String id;
    private final String packageName;
    private final String title;
    private final Uri iconUri;
    private final Uri uri;

    ShortcutAd(JSONObject json) throws JSONException {
        id = json.getString("id");
        packageName = json.getString("packageName");
        title = json.getString("title");
        iconUri = Uri.parse(json.getString("icon"));
        uri = Uri.parse(json.getString("uri"));
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public Uri getUri() {
        return uri;
    }
}
