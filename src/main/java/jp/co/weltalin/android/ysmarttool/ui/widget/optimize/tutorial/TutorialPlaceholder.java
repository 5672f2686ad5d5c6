/*
 * Declares an empty package-private class with no fields or methods.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

class TutorialPlaceholder {
}
