/*
 * Told when one tutorial step replaces another; previous has already been removed or dismissed.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main;

public interface TutorialLayoutListener {
    public void onLayoutChanged(TutorialLayout previous, TutorialLayout newLayout);
}
