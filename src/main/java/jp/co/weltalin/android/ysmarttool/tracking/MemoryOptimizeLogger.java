/*
 * Measures a memory optimization screen. It adds a "memory_optimize" pagetype and one section of
 * the same name holding three elements at index 0, and each log method names one of those elements
 * to the inherited validateElement.
 */
package jp.co.weltalin.android.ysmarttool.tracking;

import android.content.Context;

import java.util.ArrayList;

import jp.co.weltalin.android.ysmarttool.sensor.AbstractSensor;
import jp.co.weltalin.android.ysmarttool.sensor.Attribute;
import jp.co.weltalin.android.ysmarttool.sensor.Element;
import jp.co.weltalin.android.ysmarttool.sensor.Section;

/**
 * メモリ最適化画面の計測
 */
public class MemoryOptimizeLogger extends AbstractSensor {
    public MemoryOptimizeLogger(Context context) {
        super(context, "2080442162", "");
        setupEvents();
    }

    /**
     * Package-private constructor taking no Context; it starts from empty lists and runs the same
     * setup.
     */
    MemoryOptimizeLogger() {
        super("2080442162", new ArrayList<Attribute>(), new ArrayList<Section>());
        setupEvents();
    }

    private void setupEvents() {
        // アプリ画面
        addAttribute(new Attribute("pagetype", "memory_optimize"));
        final Element memory = new Element("memory", 0);
        // The element name is uppercase "GAME", and logGame must use the same spelling.
        final Element memoryButton = new Element("GAME", 0);
        final Element more = new Element("info", 0);
        // Element order in the section is memory, GAME, info.
        addSection(new Section("memory_optimize", memory, memoryButton, more));
    }

    public void logMemory() {
        validateElement("memory_optimize", "memory", 0);
    }

    public void logGame() {
        validateElement("memory_optimize", "GAME", 0);
    }

    public void logInfo() {
        validateElement("memory_optimize", "info", 0);
    }

}
