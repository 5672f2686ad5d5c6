/*
 * Custom LinearLayout that inflates a layout with two image views and shows a whole percent as
 * tens and ones digit images. setPercent handles the edge cases first: 100 and above show 99, and
 * negatives show a blank tens digit and a 0. For values from 0 to 99 it splits a zero-padded
 * string into two digits and blanks the tens place below 10.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * カスタムViewコンポーネント.<br>
 * 空き領域のパーセント表示領域
 *
 */
public class YStLayoutOptMeterEmptyPercent extends LinearLayout{

    private ImageView      digitTenView;
    private ImageView      digitOneView;

    /* バッテリー 数字画像群 */
    static final int[] digitImageIds = {
        R.drawable.bat_battery_digit_time_0,
        R.drawable.bat_battery_digit_time_1,
        R.drawable.bat_battery_digit_time_2,
        R.drawable.bat_battery_digit_time_3,
        R.drawable.bat_battery_digit_time_4,
        R.drawable.bat_battery_digit_time_5,
        R.drawable.bat_battery_digit_time_6,
        R.drawable.bat_battery_digit_time_7,
        R.drawable.bat_battery_digit_time_8,
        R.drawable.bat_battery_digit_time_9,
    };
    
    /**
     * Constructor.
     * 
     * @param context コンテキスト
     * @param attrs xml属性
     */
    public YStLayoutOptMeterEmptyPercent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating in the constructor makes the digit views exist before any setPercent call.
        this.inflateViews(context);
    }
    /**
     * Viewコンポーネント初期化.
     * 
     * @param context コンテキスト
     */
    private void inflateViews(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_opt_meter_empty_percent, this);
        
        // The setters below assume these two ids exist in the inflated layout.
        this.digitTenView = (ImageView)findViewById(R.id.ImgDigitTen);
        this.digitOneView = (ImageView)findViewById(R.id.ImgDigitOne);
    }

    /**
     * パーセント値の設定.<br>
     * 総メモリ使用量に対する、未使用メモリのパーセント値を数字画像で表示する。<br>
     * 
     * @param percent パーセント値(0～100)
     */
    @SuppressLint("DefaultLocale") 
    public void setPercent(final int percent){
        
        // Two digit slots cannot show 100, so 100 and above display as 99.
        if(100 <= percent){
            setDigitTenSrc(digitImageIds[9]);
            setDigitOneSrc(digitImageIds[9]);
            return;
        }
        
        if(percent < 0){
            // マイナス値。(通常ありえない)
            setDigitTenSrc(R.drawable.bat_battery_digit_time_blank);
            setDigitOneSrc(digitImageIds[0]);
            return;
        }
        
        // Padding to two characters lets the substrings pick the tens and ones digits: 7 becomes
        // "07", giving 0 and 7, and 42 gives 4 and 2.
        String string = String.format("%02d", percent);
        int digitTen = Integer.valueOf(string.substring(0, 1));
        int digitOne = Integer.valueOf(string.substring(1, 2));
        
        // Below 10 the leading zero is replaced by the blank image, so 7 shows as a blank followed
        // by 7.
        if(10 <= percent){
            setDigitTenSrc(digitImageIds[digitTen]);
        }else{
            setDigitTenSrc(R.drawable.bat_battery_digit_time_blank);
        }
        setDigitOneSrc(digitImageIds[digitOne]);
    }
    
    /**
     * 十の桁の数字をセットします。
     *
     * @param resId 十の桁の数字
     */
    void setDigitTenSrc(int resId){
        this.digitTenView.setImageResource(resId);
    }
    /**
     * 一の桁の数字をセットします。
     *
     * @param resId 一の桁の数字
     */
    void setDigitOneSrc(int resId){
        this.digitOneView.setImageResource(resId);
    }
}
