/*
 * Shows a battery level as up to three digit images, with leading zeros blanked. The constructor
 * inflates the digit layout into this view and shows 0. setBatteryLevel splits the value into
 * decimal digits and maps each one to a drawable through digitResource.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * バッテリーレベルの数値を画像で表示するウィジェット
 *
 */
public class YStBatteryLevelDigitLayout extends RelativeLayout {

    private ImageView onesDigit;    // 1の位
    private ImageView tensDigit;    // 10の位
    private ImageView hundredsDigit;// 100の位

    /**
     * コンストラクタ
     * 指定されたlayoutファイルを読み込み、コンポーネントの参照を保持する
     * @param context
     * @param attrs
     */
    public YStBatteryLevelDigitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate to self
        View layout = inflater.inflate(R.layout.layout_battery_level, this);

        hundredsDigit = (ImageView) layout.findViewById(R.id.ImageBatteryLevelHundred);
        tensDigit = (ImageView) layout.findViewById(R.id.ImageBatteryLevelTen);
        onesDigit = (ImageView) layout.findViewById(R.id.ImageBatteryLevelOne);

        setBatteryLevel(0);
    }

    /**
     * バッテリー残量をセットする
     * @param level バッテリー残量
     */
    public void setBatteryLevel (int level) {
        // Zero-padded to three characters in a fixed locale so each character is an ASCII digit,
        // e.g. 7 gives "007". A negative level puts a minus sign in the first character, which
        // parseInt rejects with NumberFormatException.
        String format = String.format(Locale.JAPAN, "%03d", level);
        int hun = Integer.parseInt(""+format.charAt(0));
        // Leading zeros become -1, which digitResource turns into the blank image: 7 shows blank,
        // blank, 7, and 45 shows blank, 4, 5.
        if(level < 100) {
            hun = -1;
        }
        hundredsDigit.setImageResource(digitResource(hun));

        int ten = Integer.parseInt(""+format.charAt(1));
        if(level < 10) {
            ten = -1;
        }
        tensDigit.setImageResource(digitResource(ten));

        int one = Integer.parseInt(""+format.charAt(2));
        // The ones digit is always drawn, so a level of 0 shows a single 0.
        onesDigit.setImageResource(digitResource(one));
    }


    /**
     * drawable id helper
     * バッテリー数値を受け取り、そのドローアブルIDを返す
     * @param i 表示する一桁の数値
     * @return 数値のグラフィック画像、無効の場合はブランク画像
     */
    private int digitResource(int i) {
        int id;

        // Values 0 to 9 map to their digit image; anything else, including the -1 sentinel, maps
        // to the blank image.
        switch (i) {
            case 0:
                id = R.drawable.bat_battery_digit_charge_0;
                break;
            case 1:
                id = R.drawable.bat_battery_digit_charge_1;
                break;
            case 2:
                id = R.drawable.bat_battery_digit_charge_2;
                break;
            case 3:
                id = R.drawable.bat_battery_digit_charge_3;
                break;
            case 4:
                id = R.drawable.bat_battery_digit_charge_4;
                break;
            case 5:
                id = R.drawable.bat_battery_digit_charge_5;
                break;
            case 6:
                id = R.drawable.bat_battery_digit_charge_6;
                break;
            case 7:
                id = R.drawable.bat_battery_digit_charge_7;
                break;
            case 8:
                id = R.drawable.bat_battery_digit_charge_8;
                break;
            case 9:
                id = R.drawable.bat_battery_digit_charge_9;
                break;
            default:
                id = R.drawable.bat_battery_digit_charge_blank;
        }
        return id;
    }



}
