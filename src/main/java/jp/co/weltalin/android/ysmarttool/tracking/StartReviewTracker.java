/*
 * Builds the sensor for the opening step of a review prompt. Its ID is chosen by review mode, and
 * a "start_review" section holds positive and negative elements. Both elements carry the same
 * suggest_times value derived from the stage, and unlike the positive and negative trackers there
 * is no version param.
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.content.Context;

import jp.co.weltalin.android.ysmarttool.review.ReviewMode;
import jp.co.weltalin.android.ysmarttool.review.ReviewStage;
import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.sensor.Element;
import jp.co.weltalin.android.ysmarttool.sensor.Section;

public class StartReviewTracker extends AbstractSensor {

    private static final String ID_IF_DEFAULT = "2080309212";
    private static final String ID_IF_NOT_DEFAULT = "2080309213";

    public StartReviewTracker(Context context, ReviewStage stage, ReviewMode mode) {
        // Shares the ID pair with the positive and negative review trackers, chosen by
        // mode.isDefault().
        super(context, mode.isDefault() ? ID_IF_DEFAULT : ID_IF_NOT_DEFAULT, "http://cptl.corp.example/x/ow2sQ");
        setupReview(stage);
    }

    private void setupReview(ReviewStage stage) {
        addAttribute(new Attribute("pagetype", "support"));
        addAttribute(new Attribute("conttype", "review_suggest"));

        // Example: at FIRST both elements get suggest_times 1; at any other stage both get 2.
        Element positive = new Element("positive", 0);
        positive.putParam("suggest_times", suggestTimesValue(stage));
        Element negative = new Element("negative", 0);
        negative.putParam("suggest_times", suggestTimesValue(stage));

        addSection(new Section("start_review", positive, negative));
    }

    private String suggestTimesValue(ReviewStage stage) {
        // FIRST maps to "1"; all other stages map to "2".
        return stage == ReviewStage.FIRST ? "1" : "2";
    }

}
