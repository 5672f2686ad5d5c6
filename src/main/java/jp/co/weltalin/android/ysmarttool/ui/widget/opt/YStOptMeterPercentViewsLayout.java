/*
 * Horizontal LinearLayout that pairs a status image with the two-digit free percent. setPercent
 * asks statusFor for a state (bad for 20 or less, normal for 21 to 40, good above 40). That
 * state's applyStatus passes one of the three stored image ids back through setTextStatusSrc, and
 * then the digits are set. The ids start as built-in drawables, and YStOptMeterLayout replaces
 * them with its XML attributes through setStatusResIds.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * カスタムViewコンポーネント.<br>
 * ステータス表示領域、空き領域のパーセント表示領域
 *
 */
public class YStOptMeterPercentViewsLayout extends LinearLayout{
    
    private ImageView      statusView;
    private YStLayoutOptMeterEmptyPercent emptyPercentView;
    
    /**
     * Package-private so that each status state can read the id it needs.
     */
    int goodResId = R.drawable.opt_memory_meter_txt_good;
    int normalResId = R.drawable.opt_memory_meter_txt_normal;
    int badResId = R.drawable.opt_memory_meter_txt_bad;
    
    /**
     * Constructor.
     * 
     * @param context コンテキスト
     * @param attrs xml属性
     */
    public YStOptMeterPercentViewsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.inflateViews(context);
        // Set after inflation, which fixes the children in a horizontal row regardless of the XML
        // orientation.
        this.setOrientation(LinearLayout.HORIZONTAL);
    }
    /**
     * Viewコンポーネント初期化.
     * 
     * @param context コンテキスト
     */
    private void inflateViews(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_opt_meter_percent_views, this, true);
        
        statusView = (ImageView)findViewById(R.id.ImgTextStatus);
        emptyPercentView = (YStLayoutOptMeterEmptyPercent)findViewById(R.id.LayoutOptMeterEmptyPercent);
    }
    
    /**
     * パターン変化のリソースを選択
     * @param good GOODのリソース
     * @param normal NORMALのリソース
     * @param bad BADのリソース
     */
    public void setStatusResIds(final int good, final int normal, final int bad){
        // Only setPercent calls made after this one pick up the new ids; an image already shown is
        // left as it is.
        this.goodResId = good;
        this.normalResId = normal;
        this.badResId = bad;
    }

    /**
     * パーセント値設定. 
     * 未使用メモリ容量の割合から、<br>
     * ステータスの変化の表示をセットする。<br>
     *
     * @param percent パーセント値
     */
    public void setPercent(final int percent){
        // A new state is built on each call from the percent; no state object is kept.
        final StatusState state = statusFor(percent);
        state.applyStatus();
        emptyPercentView.setPercent(percent);
    }
    
    /**
     * ステータスの状態を作り出します。
     * @param percent パーセント値
     * @return ステータス
     */
    StatusState statusFor(final int percent) {
        // The bounds are inclusive: 20 is bad, 40 is normal and 41 is good, matching the red,
        // yellow and blue bounds of the gauge.
        if(percent <= 20) {
            return createBadState(percent);
        } 
        if(percent <= 40){
            return createNormalState(percent);
        }
        return createGoodState(percent);
    }
    
    /**
     * 作成
     * @param percent 割合
     */
    private StatusState createBadState(final int percent) {
        return new BadStatusState(this, percent);
    }
    
    /**
     * 作成
     * @param percent 割合
     */
    private StatusState createNormalState(final int percent) {
        return new NormalStatusState(this, percent);
    }
    
    /**
     * 作成
     * @param percent 割合
     */
    private StatusState createGoodState(final int percent) {
        return new GoodStatusState(this, percent);
    }
    
    
    /**
     * ステータスのテキストをセットします。
     *
     * @param resId パターン
     */
    void setTextStatusSrc(int resId){
        // Called back by the status states with whichever of the three ids they chose.
        this.statusView.setImageResource(resId);
    }
}
