package jp.co.weltalin.android.ybackup.sdk.smarttool;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * Style ids used by the backup dialogs.
 */
public final class StyleIds {
    public static final int YBackupSdkTheme_Dialog = R.style.YBackupSdkTheme_Dialog;
}
