package jp.co.weltalin.android.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 広告ビューのコンテナ (view id 30 once shown).
 */
class AdContainer extends RelativeLayout {
    /** 広告ビューのID */
    static final int ID = 30;

    AdContainer(final Context context) {
        super(context);
        setId(ID);
    }

    /** @return the named display value; "density" is the screen density, others 0 */
    float getFloat(final String name) {
        if ("density".equals(name)) {
            return getResources().getDisplayMetrics().density;
        }
        return 0f;
    }
}
