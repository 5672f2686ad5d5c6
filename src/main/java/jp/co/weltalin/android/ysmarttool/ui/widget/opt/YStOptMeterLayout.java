/*
 * Top-level memory meter view. It inflates a layout holding three byte displays, the status and
 * percent area, and the gauge background, and it requires three status image attributes in XML.
 * applyValues has each MemorySize format itself into its byte view, then applies the free-to-total
 * percent to the gauge and status views and stores it in currentValue. animatePercent instead
 * posts a MeterAnimator that raises the shown percent one step at a time, starting from
 * currentValue.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;
import jp.co.weltalin.android.ysmarttool.memory.MemorySize;

/**
 * カスタムViewコンポーネント.<br>
 * メモリメーター表示領域
 *
 */
public class YStOptMeterLayout extends RelativeLayout {
    
    private YStOptMeterByteLayout useMemoryView;
    private YStOptMeterByteLayout freeMemoryView;
    private YStOptMeterByteLayout totalMemoryView;
    private YStOptMeterPercentViewsLayout percentViews;
    private YStOptMeterBackgroundViewsLayout backgroundViews;
    
    /**
     * Holds the last percent set through setPercent. Package-private so that MeterAnimator can
     * start from it.
     */
    int currentValue;
    
    /**
     * Constructor.
     * 
     * @param context コンテキスト
     * @param attrs xml属性
     */
    public YStOptMeterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the inflated children available to the findViewById calls
        // below.
        inflater.inflate(R.layout.layout_opt_meter, this, true);
        
        //API 22 (5.1) のみ下余白を調整する
        if (Build.VERSION.SDK_INT == 22) {
            LinearLayout linear = (LinearLayout) findViewById(R.id.displayBody);
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) linear.getLayoutParams();
            // The margin is 30 raw pixels, not density-independent units.
            final int PIX = 30;
            params.bottomMargin = PIX;
            linear.setLayoutParams(params);
            
            //Footer非表示
            findViewById(R.id.displayFooter).setVisibility(View.GONE);
        }
        
        // These casts rely on the inflated layout giving each id the matching custom view class.
        useMemoryView        = (YStOptMeterByteLayout)findViewById(R.id.LayoutUseMemory);
        freeMemoryView        = (YStOptMeterByteLayout)findViewById(R.id.LayoutFreeMemory);
        totalMemoryView        = (YStOptMeterByteLayout)findViewById(R.id.LayoutTotalMemory);
        percentViews        = (YStOptMeterPercentViewsLayout)findViewById(R.id.LayoutPercentViews);
        backgroundViews    = (YStOptMeterBackgroundViewsLayout)findViewById(R.id.LayoutMeterBackgroundViews);
        
        //リソース参照
        final int goodResId = getGoodResId(attrs);
        final int normalResId = getNormalResId(attrs);
        final int badResId = getBadResId(attrs);
        // View.NO_ID is -1, so a missing attribute or a value that is not a resource reference
        // fails construction instead of silently keeping the default status images.
        if(goodResId == -1 || normalResId == -1 || badResId == -1) {
            throw new RuntimeException("You should input 'imgTextStatusGood', "
                    + "'imgTextStatusNormal' and 'imgTextStatusBad' attributes.");
        }
        
        //各リソースのセット
        percentViews.setStatusResIds(goodResId, normalResId, badResId);
    }
    
    /**
     * imgTextStatusGoodの属性値取得.
     * @param attrs 属性セット
     * @return 指定値
     */
    int getGoodResId(AttributeSet attrs) {
        // A null namespace reads the attribute written without a prefix in the layout XML.
        int resId = attrs.getAttributeResourceValue(
                null, "imgTextStatusGood", View.NO_ID);
        
        return resId;
    }
    
    /**
     * imgTextStatusNormalの属性値取得.
     * @param attrs 属性セット
     * @return 指定値
     */
    int getNormalResId(AttributeSet attrs) {
        int resId = attrs.getAttributeResourceValue(
                null, "imgTextStatusNormal", View.NO_ID);
        
        return resId;
    }
    
    /**
     * imgTextStatusBadの属性値取得.
     * @param attrs 属性セット
     * @return 指定値
     */
    int getBadResId(AttributeSet attrs) {
        int resId = attrs.getAttributeResourceValue(
                null, "imgTextStatusBad", View.NO_ID);
        
        return resId;
    }
    
    /**
     * 画面に表示するメモリ値をセットする.
     * 
     * @param useMemorySize メモリステータスから取得した使用メモリサイズ
     * @param freeMemorySize メモリステータスから取得した空きメモリサイズ
     * @param totalMemorySize メモリステータスから取得した総メモリサイズ
     */
    public void applyValues(MemorySize useMemorySize, MemorySize freeMemorySize, MemorySize totalMemorySize){
        useMemorySize.formatTo(useMemoryView);
        freeMemorySize.formatTo(freeMemoryView);
        totalMemorySize.formatTo(totalMemoryView);
        
        // The percent is computed after all three views are filled and is applied at once, without
        // animation.
        final int percent = freeMemorySize.percentOf(totalMemorySize);
        setPercent(percent);
    }
    
    /**
     * パーセント値の設定.<br>
     * 総メモリ使用量に対する、空きメモリのパーセント値から<br>
     * メーター表示を変化させる。<br>
     * ステータス表示も変化させる。<br>
     * 
     * @param percent パーセント値(0～100)
     */
    void setPercent(final int percent){
        // The gauge and the status area get the same percent, so their color and status bounds at
        // 20 and 40 stay in step.
        backgroundViews.setPercent(percent);
        percentViews.setPercent(percent);
        // Stored last, so that a following animatePercent starts from the value now shown.
        this.currentValue = percent;
    }
    
    /**
     * パーセント値の設定.(アニメーション)<br>
     * 総メモリ使用量に対する、空きメモリのパーセント値を指定して<br>
     * メーター表示の伸縮をアニメーションする。<br>
     * 
     * @param percent パーセント値(0～100)
     * @param frameCallback アニメーション処理完了時のコールバック。<br>
     * 				※引数には(( 新パーセント - 元パーセント ))の整数値(負の場合は0)を用いる。
     */
    public void animatePercent(final int percent, final FrameCallback frameCallback) {
        // Captured before posting, so the callback reports the target minus this value.
        final int startValue = this.currentValue;
        // post queues the first step on the view's message queue; each later step is reposted by
        // MeterAnimator itself.
        this.post(new MeterAnimator(this, percent, frameCallback, startValue));
    }

}
