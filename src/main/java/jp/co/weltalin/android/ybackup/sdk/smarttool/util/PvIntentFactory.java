/*
 * Builds an intent with a fixed action, carrying the given space id and the constant ad position
 * "pv"; no target component is set.
 */
package jp.co.weltalin.android.ybackup.sdk.smarttool.util;

import android.content.Intent;

public class PvIntentFactory {
    public static Intent buildPvIntent(String spaceId) {
        Intent intent = new Intent("jp.co.weltalin.android.ybackup.sdk.smarttool.action.REQUEST_PV");
        intent.putExtra("extra_space_id", spaceId);
        intent.putExtra("extra_ad_position", "pv");
        return intent;
    }
}
