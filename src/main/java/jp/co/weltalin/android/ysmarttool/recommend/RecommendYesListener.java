/*
 * Handles the Yes button. It opens the recommendation's url with a view intent, logs a yes event
 * for the id, and then closes the dialog.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class RecommendYesListener implements DialogInterface.OnClickListener {
    final RecommendDialog dialog;
    final Activity activity;

    RecommendYesListener(RecommendDialog dialog, Activity a) {
        this.dialog = dialog;
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface i, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        new TouchSender(activity).touch("app_recommend/" + dialog.recommendId + "/dialog/yes");
        i.dismiss();
    }
}
