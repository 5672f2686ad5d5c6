package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

/**
 * Records where the shortcut intro dialog was opened from; BACKUP picks a different title.
 */
public enum ShortcutSource {
    HAMBURGER,
    GAME_OPTIMIZE,
    GAME_OPTIMIZE_NOTIFICATION_INDUCTION,
    BACKUP
}
