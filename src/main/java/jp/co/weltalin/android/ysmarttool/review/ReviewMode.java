/*
 * Picks the normal prompt flow or the one-time quick-tool flow.
 */
package jp.co.weltalin.android.ysmarttool.review;

public enum ReviewMode {
    DEFAULT, QUICK_TOOL,
    ;

    public boolean isDefault() {
        return this == DEFAULT;
    }
}
