package jp.co.weltalin.android.sensanalytics;

import java.util.ArrayList;

/**
 * ページ閲覧ログに載せるセクション({@link LinkParams})の一覧。
 */
public class SectionList extends ArrayList {
}
