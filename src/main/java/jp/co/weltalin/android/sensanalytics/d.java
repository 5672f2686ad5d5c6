package jp.co.weltalin.android.sensanalytics;

import java.util.ArrayList;

/**
 * ページ閲覧ログに載せるセクション({@link e})の一覧。
 */
public class d extends ArrayList {
}
