/*
 * Joins and splits delimited strings and copies the first n elements of a list, all on raw List
 * types.
 */
package jp.co.weltalin.android.ysmarttool.system;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class StringListUtils {

    /**
     * 引数で受け取ったリストの要素を区切り文字で連結して返す
     * @param list 連結するリスト
     * @return 連結した文字列
     */
    public static String join(List list, String delim) {
        if (list.isEmpty()) {
            return "";
        }
        Iterator iterator = list.iterator();
        // Each element is cast to String, so a list holding other types fails with
        // ClassCastException. Example: ["a","b"] with "," gives "a,b".
        StringBuilder sb = new StringBuilder((String) iterator.next());
        while(iterator.hasNext()) {
            sb.append(delim).append((String) iterator.next());
        }
        return sb.toString();
    }

    /**
     * 引数で受け取った文字列をリストに変換して返す
     * @param text 変換したい文字列
     * @return 引数文字列と同じ内容のリスト
     */
    public static List split(String text, String delim) {
        if (text.equals("")) {
            return new ArrayList();
        }
        // delim is a regular expression, trailing empty pieces are dropped, and the returned list
        // is fixed-size. For example, "a,,b," with "," gives [a, , b].
        return Arrays.asList(text.split(delim));
    }

    /**
     * リストの先頭n個の要素だけを含むリストを返す
     * @param list 要素を切り出し対象のリスト
     * @param placeCount 切り出す個数
     * @return リストの最初のn要素を含む新しいリスト
     */
    public static List firstItems(List list, int placeCount) {
        if (list.size() <= placeCount) {
            // Both branches return a new list. A placeCount of zero or less gives an empty one.
            return new ArrayList(list);
        } else {
            List newList = new ArrayList();
            for (int i = 0; i < placeCount; i++) {
                newList.add(list.get(i));
            }
            return newList;
        }
    }

}
