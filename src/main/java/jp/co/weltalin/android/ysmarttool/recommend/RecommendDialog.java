/*
 * Holds the title, message, button labels and link of a recommendation dialog, is built from JSON,
 * and is shown as an alert. It is Serializable so it can travel as an intent extra from the
 * notification back to the home activity. There, show connects the back key, Yes and No to their
 * listeners.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.Serializable;

import jp.co.weltalin.android.ysmarttool.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDialog implements Serializable {

    /**
     * Package-visible, like url, so RecommendYesListener can read them to open the link and log
     * the event.
     */
    String recommendId;
    private String title;
    private String message;
    private String yesLabel;
    private String noLabel;
    String url;

    public RecommendDialog(String recommendId, String title, String message, String yesLabel,
            String noLabel, String url) {
        this.recommendId = recommendId;
        this.title = title;
        this.message = message;
        this.yesLabel = yesLabel;
        this.noLabel = noLabel;
        this.url = url;
    }

    public void show(Activity activity) {
        // The dialog is non-cancelable, so touches outside it do nothing, and the back key is
        // handled by DialogKeyListener instead.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.drawable.appicon)
                .setCancelable(false)
                .setOnKeyListener(new DialogKeyListener(this))
                .setPositiveButton(yesLabel, new RecommendYesListener(this, activity))
                .setNegativeButton(noLabel, new DialogDismissListener(this))
                .show();
    }

    public String getRecommendId() {
        return recommendId;
    }

    /**
     * Returns null if dialogTitle, dialogMessage or url is missing, and that null then makes
     * Recommendation.fromJson return null. dialogYes and dialogNo are optional and fall back to
     * the built-in labels below.
     */
    public static RecommendDialog fromJson(String recommendId, JSONObject json) {
        String title;
        String message;
        String url;
        String yesLabel = "ダウンロード";
        String noLabel = "キャンセル";
        try {
            title = json.getString("dialogTitle");
            message = json.getString("dialogMessage");
            url = json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        try {
            yesLabel = json.getString("dialogYes");
        } catch (JSONException e) {}
        try {
            noLabel = json.getString("dialogNo");
        } catch (JSONException e) {}
        
        return new RecommendDialog(recommendId, title, message, yesLabel, noLabel, url);
    }
}
