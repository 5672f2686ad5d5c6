/*
 * Pairs the rounded integer that splitDigits makes from a size with the dot position.
 * setDigitImages reads both to place the dot and fill four digit images, and a position of -1
 * means no dot.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

/**
 * 数値とポイントの位置.<br>
 *
 */
class DigitValue {
    
    final YStOptMeterByteLayout layout;
    
    private int value;
    private int position;
    
    /**
     * コンストラクタ
     * @param layout レイアウト
     * @param value 値
     * @param position ポイントの位置
     */
    public DigitValue(YStOptMeterByteLayout layout, int value, int position) {
        this.layout = layout;
        this.value = value;
        this.position = position;
    }

    public int getValue() {
        return value;
    }
    
    public int getPosition() {
        return position;
    }

}
