package jp.co.weltalin.android.ysmarttool.shortcut_placer.dialog;

/**
 * Which shortcut the intro dialog offers. ShortcutDialogItem.create maps each value to its item;
 * ShortcutSuggester keeps one shown-flag for APP_DELETE, one for CACHE_DELETE and one for the rest.
 */
public enum ShortcutType {
    MEMORY_OPTIMIZE,
    ONETAP_OPTIMIZE,
    CACHE_DELETE,
    APP_DELETE,
    GAME_OPTIMIZE,
    OPTIMIZATION_BROWSER,
    BACKUP
}
