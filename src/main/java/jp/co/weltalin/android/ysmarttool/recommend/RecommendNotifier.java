/*
 * Callback that RecommendChecker.startCheck uses. On a non-null recommendation it posts the
 * notification with the application context and logs a show event; on null it does nothing.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

import android.support.v4.app.FragmentActivity;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

class RecommendNotifier implements RecommendCallback {

    final RecommendChecker checker;
    final FragmentActivity activity;

    RecommendNotifier(RecommendChecker checker, FragmentActivity activity) {
        this.checker = checker;
        this.activity = activity;
    }

    @Override
    public void onRecommendation(Recommendation recommendation) {
        if (recommendation == null) {
            return;
        }
        recommendation.showNotification(activity.getApplicationContext());
        new TouchSender(activity).touch("app_recommend/" + recommendation.getRecommendId()+ "/notification/show");
    }
}
