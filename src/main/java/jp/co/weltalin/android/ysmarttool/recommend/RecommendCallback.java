/*
 * Receives the outcome of a recommendation check: either a Recommendation to act on, or null when
 * there is none.
 */
package jp.co.weltalin.android.ysmarttool.recommend;

public interface RecommendCallback {
	void onRecommendation(Recommendation recommendation);
}
