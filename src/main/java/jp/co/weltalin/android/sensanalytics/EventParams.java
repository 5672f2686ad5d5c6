package jp.co.weltalin.android.sensanalytics;

import java.util.HashMap;

/**
 * パラメータ(キーと値)の集合。
 */
class EventParams extends HashMap {
}
