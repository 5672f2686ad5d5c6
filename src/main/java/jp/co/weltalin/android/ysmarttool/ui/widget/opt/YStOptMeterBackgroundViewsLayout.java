/*
 * Custom RelativeLayout holding the gauge background image and the meter bar image. setPercent
 * asks createState for a color state: red for 20 or less, yellow for 21 to 40, blue above 40. That
 * state then sets the base image, the meter background and the meter width, in that order, through
 * the package-private setters and view fields here.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * カスタムViewコンポーネント.<br>
 * ゲージ背景とゲージ本体領域
 *
 */
public class YStOptMeterBackgroundViewsLayout extends RelativeLayout {
    
    /**
     * Package-private so that MeterBackgroundState.applyWidth can read the background width and
     * resize the meter view.
     */
    ImageView backgroundView;
    ImageView    meterView;
    
    /**
     * Constructor.
     * 
     * @param context コンテキスト
     * @param attrs xml属性
     */
    public YStOptMeterBackgroundViewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.inflateViews(context);
    }
    /**
     * Viewコンポーネント初期化.
     * 
     * @param context コンテキスト
     */
    private void inflateViews(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_opt_meter_background_views, this);
        
        backgroundView    = (ImageView)findViewById(R.id.ImgBackground);
        meterView        = (ImageView)findViewById(R.id.ImgMeter);
        
    }
    
    /**
     * パーセント値の設定.<br>
     * 総メモリ使用量に対する、未使用メモリのパーセント値を指定して再描画する。<br>
     * 
     * @param percent パーセント値(0～100)
     */
    public void setPercent(final int percent){
        // A new state object is built on each call from the percent alone; nothing is kept between
        // calls.
        MeterBackgroundActions state = createState(percent);
        state.applyBackground();
        state.applyMeterBackground();
        
        //メーターの伸縮
        state.applyWidth();
    }
    
    /**
     * パーセント値に応じたstateを作成します。
     * @param percent パーセント値
     * @return state
     */
    MeterBackgroundActions createState(final int percent) {
        // The bounds are inclusive: 20 is red, 21 and 40 are yellow, 41 is blue, and negative
        // values also fall to red.
        if(percent <= 20) {
            return createRedState(percent);
        }
        if(percent <= 40) {
            return createYellowState(percent);
        }
        return createBlueState(percent);
    }
    
    private MeterBackgroundActions createRedState(final int percent) {
        return new RedBackgroundState(this, percent);
    }
    
    private MeterBackgroundActions createYellowState(final int percent) {
        return new YellowBackgroundState(this, percent);
    }
    
    private MeterBackgroundActions createBlueState(final int percent) {
        return new BlueBackgroundState(this, percent);
    }
    
    /**
     * 背景のパターンをセットします。
     *
     * @param resId パターン
     */
    void setBackgroundSrc(int resId) {
        this.backgroundView.setImageResource(resId);
    }
    
    /**
     * メーターの背景をセットします。
     * @param resId 画像
     */
    void setMeterBackground(int resId) {
        // Sets the view's background rather than its image, so the drawable fills whatever width
        // applyWidth assigns.
        this.meterView.setBackgroundResource(resId);
    }
}
