/*
 * Sensor for a cache-delete dialog with one section holding "delete" and "cancel" elements at
 * index 0; each click handler passes the matching section, element name and index to the inherited
 * validateElement.
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.content.Context;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.sensor.Element;
import jp.co.weltalin.android.ysmarttool.sensor.Section;

public class CacheDeleteTask extends AbstractSensor {
    public CacheDeleteTask(Context context) {
        super(context, "2080442164", "");
        setupDialog();
    }

    /**
     * Package-private constructor taking no Context; it starts from empty attribute and section
     * lists and still adds the dialog section.
     */
    CacheDeleteTask() {
        super("2080442164", new ArrayList<Attribute>(), new ArrayList<Section>());
        setupDialog();
    }

    private void setupDialog() {
        Element delete = new Element("delete", 0);
        Element cancel = new Element("cancel", 0);
        // The section and element names here must match the strings used in the two handlers
        // below.
        addSection(new Section("cache_delete_dialog", delete, cancel));
    }

    public void onDeleteClicked() {
        validateElement("cache_delete_dialog", "delete", 0);
    }

    public void onCancelClicked() {
        validateElement("cache_delete_dialog", "cancel", 0);
    }
}
