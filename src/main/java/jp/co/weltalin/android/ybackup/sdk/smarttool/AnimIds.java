package jp.co.weltalin.android.ybackup.sdk.smarttool;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * Animation ids used by the backup screen.
 */
public final class AnimIds {
    public static final int anim_tutorial_arrow = R.anim.anim_tutorial_arrow;
}
