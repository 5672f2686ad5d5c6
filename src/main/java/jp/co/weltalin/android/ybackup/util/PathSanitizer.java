/*
 * Replaces each <, >, ", :, *, |, ? and / and each backslash in fileName with subst; replaceAll
 * treats $ and backslash in subst specially.
 */
package jp.co.weltalin.android.ybackup.util;

import java.util.regex.Pattern;

public class PathSanitizer {
    private static final Pattern illegalCharPattern = Pattern.compile("<|>|\"|:|\\*|\\||\\?|/|\\\\");

    public static String sanitize(String fileName, String subst) {
        return illegalCharPattern.matcher(fileName).replaceAll(subst);
    }
}
