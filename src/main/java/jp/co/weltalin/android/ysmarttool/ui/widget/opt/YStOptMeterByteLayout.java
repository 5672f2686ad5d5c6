/*
 * Custom LinearLayout that shows a memory size as four digit images, an optional decimal dot and a
 * GB or MB label, and receives sizes through SizeCallback. onGigabytes and onMegabytes set the
 * label and call setDigitImages, while onKilobytes divides by 1024 and reuses the MB path.
 * setDigitImages removes any previous dot and handles the overflow and zero cases. Otherwise,
 * splitDigits turns the float into a rounded integer and a dot position, and placeDot inserts one
 * shared dot view into the first child. adjustDotWidth then gives the first child the pixels lost
 * to weight rounding, and the four digits are set from a zero-padded string.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.memory.SizeCallback;

/**
 * カスタムViewコンポーネント.<br>
 * 各メモリ領域の容量サイズ(MByte/GByte)表示領域
 *
 */
public class YStOptMeterByteLayout extends LinearLayout implements SizeCallback{

    private ImageView thousandView;
    private ImageView    hundredView;
    private ImageView        tenView;
    private ImageView        oneView;
    private ImageView byteScaleView;
    
    /**
     * Created once by placeDot and afterwards moved between positions inside the first child
     * layout.
     */
    private ImageView        dotView = null;
    
    /* キロ・メガ・ギガ バイト 数字画像群 */
    static final int[] digitImageIds = {
            R.drawable.opt_meter_digit_bytes_0,
            R.drawable.opt_meter_digit_bytes_1,
            R.drawable.opt_meter_digit_bytes_2,
            R.drawable.opt_meter_digit_bytes_3,
            R.drawable.opt_meter_digit_bytes_4,
            R.drawable.opt_meter_digit_bytes_5,
            R.drawable.opt_meter_digit_bytes_6,
            R.drawable.opt_meter_digit_bytes_7,
            R.drawable.opt_meter_digit_bytes_8,
            R.drawable.opt_meter_digit_bytes_9,
        };
    
    /**
     * Constructor.
     * 
     * @param context コンテキスト
     * @param attrs xml属性
     */
    public YStOptMeterByteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Both constructors inflate the same layout, so the digit views exist before any size
        // callback arrives.
        this.inflateViews(context);
    }
    /**
     * Constructor.
     * 
     * @param context コンテキスト
     */
    public YStOptMeterByteLayout(Context context) {
        super(context);
        
        this.inflateViews(context);
    }
    /**
     * Viewコンポーネント初期化.
     * 
     * @param context コンテキスト
     */
    private void inflateViews(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_opt_meter_byte, this);
        
        thousandView    = (ImageView)findViewById(R.id.ImgDigitThousand);
        hundredView        = (ImageView)findViewById(R.id.ImgDigitHundred);
        tenView            = (ImageView)findViewById(R.id.ImgDigitTen);
        oneView            = (ImageView)findViewById(R.id.ImgDigitOne);
        byteScaleView    = (ImageView)findViewById(R.id.ImgByteScale);
    }
    
    @Override
    public void onGigabytes(float size) {
        setByteScaleImageSrc(R.drawable.opt_meter_txt_gb);
        setDigitImages(size);
    }

    @Override
    public void onMegabytes(float size) {
        setByteScaleImageSrc(R.drawable.opt_meter_txt_mb);
        setDigitImages(size);
    }

    @Override
    public void onKilobytes(float size) {
        // Kilobytes are shown under the MB label: 512 KB becomes 0.5, which splitDigits turns into
        // 50 with the dot at position 2.
        onMegabytes(size / 1024);
    }

    /**
     * サイズから数字画像と小数点を配置する
     * @param size サイズ
     */
    @SuppressLint("DefaultLocale") 
    private void setDigitImages(float size) {
        // 前回のドットを外す
        this.placeDot(-1);
        // 9999以上
        if(size >= 9999.0F) {
            // The dot was already removed above, so 9999 or more shows as four 9s with no dot.
            showOverflow();
            return;
        } 
        // 0以下
        if (size <= 0) {
            // Zero and negative sizes show as a single 0 after three blank slots.
            showZero();
            return;
        }
        
        // For example, 12.3 gives value 1230 with position 2, and 1.5 gives 150 with position 2.
        DigitValue dv = this.splitDigits(size);
        this.placeDot(dv.getPosition());
        // Runs after the dot is inserted, so its 0.4 weight is counted among the row's weights.
        this.adjustDotWidth();
        
        int intSize = dv.getValue();
        // Padding to four characters lets each substring pick one slot: 1234 gives 1, 2, 3, 4, and
        // 150 gives 0, 1, 5, 0.
        String string = String.format("%04d", intSize);
        
        int d01 = Integer.valueOf(string.substring(0, 1));
        int d02 = Integer.valueOf(string.substring(1, 2));
        int d03 = Integer.valueOf(string.substring(2, 3));
        int d04 = Integer.valueOf(string.substring(3, 4));
        
        if(intSize < 1000){
            setThousandImageSrc(R.drawable.opt_meter_digit_bytes_blank);
        }else{
            setThousandImageSrc(digitImageIds[d01]);
        }
        // The hundreds zero stays visible when the dot sits at position 2, so 0.45 ("0045") shows
        // as 0.45 instead of .45.
        if(intSize < 100 && dv.getPosition() != 2){
            setHundredImageSrc(R.drawable.opt_meter_digit_bytes_blank);
        }else{
            setHundredImageSrc(digitImageIds[d02]);
        }
        // The same rule keeps a ten's digit next to the dot even when the value has a single
        // digit.
        if(intSize < 10 && dv.getPosition() != 2){
            setTenImageSrc(R.drawable.opt_meter_digit_bytes_blank);
        }else{
            setTenImageSrc(digitImageIds[d03]);
        }
        setOneImageSrc(digitImageIds[d04]);
    }
    
    /**
     * 小数点で分割して数値を丸めます。
     * @param size サイズ
     * @return 丸めた数値と小数点の位置
     */
    DigitValue splitDigits(float size){
        // String.valueOf gives the float's shortest text (12.3f gives "12.3"). The rounding rule
        // then follows from the number of characters before the dot.
        String [] split = String.valueOf(size).split("\\.");
        String integer = split[0];
        String decimal = split[1];
        int value;
        int position;
        // Whole values such as 2.0 keep their integer and show no dot.
        if(decimal.equals("0")){
            // .0 は .0 を隠す
            value = Integer.valueOf(integer);
            position = -1;
        } else if(integer.length() >= 4){
            // 1234.5b 四捨五入・位置なし
            value = Math.round(size);
            position = -1;
        } else if(integer.length() >= 3){
            // 123.45b 四捨五入・小数一位
            value = Math.round(size * 10);
            position = 3;
        } else {
            // 12.345b・1.2345b 四捨五入・小数二位
            position = integer.length();
            value = Math.round(size * 100);
        }
        
        if(position != -1){
        // 13 → 0013 のように、4桁未満の場合は桁分小数点が下がる。
            int digit = integer.equals("0") ? 3 : String.valueOf(value).length();
            position += 4 - digit;
        }
        
        // The value and position travel together to setDigitImages, which uses them to place the
        // dot and blank leading slots.
        return new DigitValue(this, value, position);
    }
    
    /**
     * dotの配置
     * @param position ドットの配置
     */
    private void placeDot(int position) {
        if(this.getChildCount() == 0){
            // まだ子Viewができていなければ何もしない
            return;
        }
        // The digit images and the dot live in the first child of the inflated layout, which is
        // cast to a ViewGroup here and to a LinearLayout in adjustDotWidth.
        ViewGroup childLayout = (ViewGroup)getChildAt(0);
        
        // 初回のみドットを生成する
        if(this.dotView == null) {
            // LayoutParams
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LayoutParams.MATCH_PARENT, 0.4f);
            // Bottom gravity aligns the dot with the base of the digit images.
            params.gravity = Gravity.BOTTOM;
            // ドットを読み込む
            Context context = this.getContext();
            this.dotView = new ImageView(context);
            this.dotView.setAdjustViewBounds(true);
            this.dotView.setImageResource(R.drawable.opt_meter_digit_bytes_dot);
            this.dotView.setLayoutParams(params);
        } else {
            // すでに配置されている場合は、一度剥がす
            if (childLayout == dotView.getParent()){
                // Removing it before any re-add lets a call with -1 simply clear the previous dot.
                childLayout.removeView(dotView);
            }
        }
        
        // positionがあれば、その位置に配置
        if(position != -1 && position < 4) {
            // Index position + 1 places the dot after position slots of the first child: position
            // 2 inserts it at index 3.
            childLayout.addView(dotView, position + 1);
        }
    }

    /**
     * weightの丸めで余った幅を先頭の子Viewに割り当てます。
     */
    private void adjustDotWidth() {
        if(this.getChildCount() == 0){
            // まだ子Viewができていなければ何もしない
            return;
        }
        LinearLayout childLayout = (LinearLayout)getChildAt(0);
        
        // ViewGroup のサイズを、weightの比率で割った幅分
        int totalWidth = childLayout.getMeasuredWidth();
        // The measured width comes from the last measure pass, so this works with the row's
        // previous layout width.
        int count = childLayout.getChildCount();
        float totalWeight = 0;
        // The weights are summed first, so each child's share can be taken as a fraction of the
        // whole.
        for(int i = 0 ; i < count; i++) {
            View child = childLayout.getChildAt(i);
            totalWeight += ((LinearLayout.LayoutParams)child.getLayoutParams()).weight;
        }
        // 全部の幅分
        int fixedFixel = 0;
        for(int i = 0; i < count; i++) {
            View child = childLayout.getChildAt(i);
            float weight = ((LinearLayout.LayoutParams)child.getLayoutParams()).weight;
            // Adding a float to an int truncates the running sum, so fixedFixel ends up at or
            // below totalWidth. For example, 100 px over three equal weights gives 33, 66, then
            // 99.
            fixedFixel += (weight / totalWeight) * totalWidth;
        }
        // widthを総量から減算
        View zeroView = childLayout.getChildAt(0);
        LinearLayout.LayoutParams zeroParams = (LinearLayout.LayoutParams)zeroView.getLayoutParams();
        // The leftover pixels, 1 in that example, become the first child's width. With a measured
        // width of 0, as before the first layout, the leftover is also 0.
        zeroParams.width = totalWidth - fixedFixel;
        zeroView.setLayoutParams(zeroParams);
    }
    
    /**
     * 溢れたサイズを表示します。
     */
    private void showOverflow() {
        // All four slots show 9, so the largest value drawn is 9999.
        setThousandImageSrc(digitImageIds[9]);
        setHundredImageSrc(digitImageIds[9]);
        setTenImageSrc(digitImageIds[9]);
        setOneImageSrc(digitImageIds[9]);
    }
    /**
     * ゼロを表示します。
     */
    private void showZero() {
        setThousandImageSrc(R.drawable.opt_meter_digit_bytes_blank);
        setHundredImageSrc(R.drawable.opt_meter_digit_bytes_blank);
        setTenImageSrc(R.drawable.opt_meter_digit_bytes_blank);
        setOneImageSrc(digitImageIds[0]);
    }
    
    /**
     * 使用量の文字列(GB,MB)の表示
     *
     * @param resId 画像
     */
    void setByteScaleImageSrc(int resId) {
        // Sets the label image that onGigabytes and onMegabytes choose for the unit.
        this.byteScaleView.setImageResource(resId);
    }
    /**
     * 千の桁の数字をセットします。
     *
     * @param resId
     */
    void setThousandImageSrc(int resId) {
        this.thousandView.setImageResource(resId);
    }
    /**
     * 百の桁の数字をセットします。
     *
     * @param resId
     */
    void setHundredImageSrc(int resId) {
        this.hundredView.setImageResource(resId);
    }
    /**
     * 十の桁の数字をセットします。
     *
     * @param resId
     */
    void setTenImageSrc(int resId) {
        this.tenView.setImageResource(resId);
    }
    /**
     * 一の桁の数字をセットします。
     *
     * @param resId
     */
    void setOneImageSrc(int resId) {
        this.oneView.setImageResource(resId);
    }

}
