/*
 * Two fixed instances mark which tab to open. Only this class can call the private constructor,
 * which lets OptimizeFragment compare values by identity.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import java.io.Serializable;

/**
 * 最適化セグメントのパターン列挙。
 */
public final class SegmentType implements Serializable {

    /** 左画面セグメント */
    public static final SegmentType TYPE_DEFAULT = new SegmentType();

    /** 右画面セグメント */
    public static final SegmentType TYPE_ALTERNATE = new SegmentType();

    private SegmentType() {
    }
}
