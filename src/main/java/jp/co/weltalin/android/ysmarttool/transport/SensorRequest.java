package jp.co.weltalin.android.ysmarttool.transport;

import jp.co.weltalin.android.sensanalytics.c;
import jp.co.weltalin.android.sensanalytics.e;

/**
 * Wraps one section's request. SectionLog.toRequest puts every element, then calls build once.
 */
public class SensorRequest {

    final c request;

    public SensorRequest(String category) {
        request = new c(category);
    }

    /**
     * pos arrives as a decimal string, e.g. position 3 becomes "3".
     */
    public void put(String slk, String pos, e params) {
        request.a(slk, pos, params);
    }

    public e build() {
        return request.a();
    }
}
