/*
 * Shows the dialog carried by an intent opened from a recommendation notification, at most once
 * per recommendation id. It stores the last shown id in preferences and logs a click event.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

public class RecommendIntentHandler {

    public void handleIntent(Activity mainActivity, SharedPreferences prefs, Intent i) {
        if (i == null) {
            return;
        }
        RecommendDialog dialog = (RecommendDialog) i.getSerializableExtra("key_dialog");
        if (dialog == null) {
            return;
        }
        String prevId = prefs.getString("key_already_show_notification_induction_dialog", "");
        // If the id matches the last dialog shown, nothing happens, so opening the activity again
        // with the same intent does not show the dialog twice.
        if (prevId.equals(dialog.getRecommendId())) {
            return;
        }
        dialog.show(mainActivity);
        // The id is saved after showing, so this id is skipped the next time.
        prefs.edit().putString("key_already_show_notification_induction_dialog", dialog.getRecommendId())
                .apply();
        logNotificationClick(mainActivity, dialog);
    }

    void logNotificationClick(Context c, RecommendDialog dialog) {
        // Logs a path of the form app_recommend/<id>/notification/click.
        new TouchSender(c).touch("app_recommend/" + dialog.getRecommendId() + "/notification/click");
    }
}
