/*
 * Builds one section's LinkParams for a page view: put adds a link per element to a
 * SectionBuilder, and build returns the result.
 */
package jp.co.weltalin.android.ysmarttool.transport;

import jp.co.weltalin.android.sensanalytics.SectionBuilder;
import jp.co.weltalin.android.sensanalytics.LinkParams;

public class SensorRequest {

    final SectionBuilder request;

    public SensorRequest(String category) {
        request = new SectionBuilder(category);
    }

    public void put(String slk, String pos, LinkParams params) {
        request.addLink(slk, pos, params);
    }

    public LinkParams build() {
        return request.build();
    }
}
