/*
 * Builds the sensor for the negative branch of a review prompt. The sensor ID is chosen by whether
 * the review mode is default. The "negative_review" section holds yes and no, plus later only at
 * the FIRST stage. Every element carries suggest_times and version params.
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.content.Context;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.review.ReviewMode;
import jp.co.weltalin.android.ysmarttool.review.ReviewStage;
import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.sensor.Element;
import jp.co.weltalin.android.ysmarttool.sensor.Section;

public class NegativeReviewTracker extends AbstractSensor {

    private static final String ID_IF_DEFAULT = "2080309212";
    private static final String ID_IF_NOT_DEFAULT = "2080309213";

    public NegativeReviewTracker(Context context, ReviewStage stage, ReviewMode mode, String version) {
        // mode.isDefault() picks between the two IDs; the same pair appears in
        // PositiveReviewTracker and StartReviewTracker.
        super(context, mode.isDefault() ? ID_IF_DEFAULT : ID_IF_NOT_DEFAULT, "http://cptl.corp.example/x/ow2sQ");
        setupReview(stage, version);
    }

    private void setupReview(ReviewStage stage, String version) {
        addAttribute(new Attribute("pagetype", "support"));
        addAttribute(new Attribute("conttype", "review_suggest"));

        ArrayList<Element> elements = new ArrayList<Element>();

        Element yes = new Element("yes", 0);
        Element no = new Element("no", 0);
        addSuggestParams(yes, stage, version);
        addSuggestParams(no, stage, version);
        elements.add(yes);
        elements.add(no);

        // Example: FIRST gives yes, no, later, each with suggest_times 1; any other stage gives
        // only yes and no, with 2.
        if (stage == ReviewStage.FIRST) {
            Element later = new Element("later", 0);
            addSuggestParams(later, stage, version);
            elements.add(later);
        }

        // Elements keep insertion order: yes, no, then later when present.
        addSection(new Section("negative_review", elements.toArray(new Element[0])));
    }

    private void addSuggestParams(Element element, ReviewStage stage, String version) {
        element.putParam("suggest_times", suggestTimesValue(stage));
        // version is stored exactly as passed on each element.
        element.putParam("version", version);
    }

    private String suggestTimesValue(ReviewStage stage) {
        // Every stage other than FIRST, including any added later, maps to "2".
        return stage == ReviewStage.FIRST ? "1" : "2";
    }

}
