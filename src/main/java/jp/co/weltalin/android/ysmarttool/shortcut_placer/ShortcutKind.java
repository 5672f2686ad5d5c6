/*
 * Entry point that a placer reports; the lower-cased name forms the "from_" path segment.
 */
package jp.co.weltalin.android.ysmarttool.shortcut_placer;

public enum ShortcutKind {
  NO_APPS, HAMBURGER, GAME_OPTIMIZE, GAME_OPTIMIZE_NOTIFICATION_INDUCTION, BACKUP
}
