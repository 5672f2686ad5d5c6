/*
 * Declares an empty package-private class with no fields or methods.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity.battery_use_result;

class EmptyPlaceholder {
}
