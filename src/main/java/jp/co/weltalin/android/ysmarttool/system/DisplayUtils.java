/*
 * Gives the default display height in pixels and uses it to test whether a rectangle's top edge
 * lies near the bottom of the screen.
 */
package jp.co.weltalin.android.ysmarttool.system;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;

public class DisplayUtils {

    public static int getDisplayHeight(Activity activity) {
        final Display display = activity.getWindowManager().getDefaultDisplay();
        final int displayHeight;
        // From HONEYCOMB_MR2 on, Display.getSize is used; older releases fall back to getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            final Point size = new Point();
            display.getSize(size);
            displayHeight = size.y;
        } else {
            displayHeight = display.getHeight();
        }
        return displayHeight;
    }

    /**
     * 対象の領域がディスプレイの下端に近い位置にあるかどうかを判定。
     * 
     * 対象の上端がディスプレイ下端から領域の高さ2つ分以内にあればtrueを返す。
     * 
     * @param activity
     *            対象のアクティビティ
     * @param target
     *            判定対象の領域
     * @return 対象がディスプレイの下部にある場合はtrue、それ以外はfalse
     */
    public static boolean isRectNearBottom(Activity activity, Rect target) {
        if (target != null) {
            final int displayHeight = getDisplayHeight(activity);
            final int margin = target.height() * 2;
            // Example: display height 1920 and target height 100 give margin 200, so any top
            // greater than 1720 counts as near the bottom. A top of exactly 1720 does not.
            final boolean result = (target.top > displayHeight - margin);
            return result;
        } else {
            return false;
        }
    }

}
