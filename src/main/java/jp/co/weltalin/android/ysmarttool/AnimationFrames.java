/*
 * Holds four fixed tables of ten int values each as public static arrays, so other code can read a
 * frame sequence by index. The values in each table are consecutive and kept in the listed order.
 */
package jp.co.weltalin.android.ysmarttool;

public final class AnimationFrames {

    /**
     * Valid indexes are 0 to 9 in every table. The final modifier fixes only the array reference
     * and its elements remain writable, so callers should treat the contents as read-only.
     */
    public static final int[] frameIdsFirst = new int[] {
        2130837655, 2130837656,
        2130837657, 2130837658,
        2130837659, 2130837660,
        2130837661, 2130837662,
        2130837663, 2130837664,
    };
    public static final int[] frameIdsSecond = new int[] {
        2130837688, 2130837689,
        2130837690, 2130837691,
        2130837692, 2130837693,
        2130837694, 2130837695,
        2130837696, 2130837697,
    };
    public static final int[] frameIdsThird = new int[] {
        2130837677, 2130837678,
        2130837679, 2130837680,
        2130837681, 2130837682,
        2130837683, 2130837684,
        2130837685, 2130837686,
    };
    public static final int[] frameIdsFourth = new int[] {
        2130837666, 2130837667,
        2130837668, 2130837669,
        2130837670, 2130837671,
        2130837672, 2130837673,
        2130837674, 2130837675,
    };
}
