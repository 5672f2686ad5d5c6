/*
 * Lists each permission group that gets a tile, pairing the platform group name with a Japanese
 * display label and a drawable.
 */
package jp.co.weltalin.android.ysmarttool.install_popup;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.R;

final class PermissionGroupTable extends ArrayList {

    /**
     * Eleven entries, one per group name, and their order sets the lookup's scan order.
     * PHONE_CALLS and PHONE share a label and icon, as do SOCIAL_INFO and SMS, so either name of a
     * pair renders the same tile. A group missing from this list is skipped by the popup.
     */
    PermissionGroupTable() {
        add(new PermissionGroupEntry("android.permission-group.PERSONAL_INFO", "個人情報", R.drawable.instpop_ic_parsonal));
        add(new PermissionGroupEntry("android.permission-group.ACCOUNTS", "アカウント", R.drawable.instpop_ic_accunt));
        add(new PermissionGroupEntry("android.permission-group.CONTACTS", "連絡先", R.drawable.instpop_ic_contacts));
        add(new PermissionGroupEntry("android.permission-group.PHONE_CALLS", "電話/通話", R.drawable.instpop_ic_dial));
        add(new PermissionGroupEntry("android.permission-group.PHONE", "電話/通話", R.drawable.instpop_ic_dial));
        add(new PermissionGroupEntry("android.permission-group.MESSAGES", "メッセージ", R.drawable.instpop_ic_message));
        add(new PermissionGroupEntry("android.permission-group.LOCATION", "位置情報", R.drawable.instpop_ic_gps));
        add(new PermissionGroupEntry("android.permission-group.SOCIAL_INFO", "SMS", R.drawable.instpop_ic_sms));
        add(new PermissionGroupEntry("android.permission-group.SMS", "SMS", R.drawable.instpop_ic_sms));
        add(new PermissionGroupEntry("android.permission-group.CALENDAR", "カレンダー", R.drawable.instpop_ic_calender));
        add(new PermissionGroupEntry("android.permission-group.BOOKMARKS", "ブックマーク", R.drawable.instpop_ic_bookmark));
    }
}
