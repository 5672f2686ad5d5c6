/*
 * Makes an app list row checkable. The checked flag controls whether a check icon, looked up
 * lazily among the row's children, is visible. The flag also adds the platform checked state to
 * the row's drawable state, so state-list drawables in the row react to it. toggle goes through
 * setChecked, which only acts when the value changes.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.opt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * アプリ一括終了画面の情報表示のカスタムレイアウト<br>
 * 
 */
public class YStOptDeteleTargetAppItemLayout extends RelativeLayout implements Checkable {

    /**
     * Merged into the drawable state only while the row is checked.
     */
    private static final int[] checkedStateSet = {
        android.R.attr.state_checked
    };
    
    /* チェックされているか否か */
    private boolean checked = false;
    private ImageView checkIcon = null;
    
    /**
     * コンストラクタ.
     * @param context コンテキスト
     * @param attr 属性
     */
    public YStOptDeteleTargetAppItemLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }
    
    @Override
    public void setChecked(boolean c) {
        // Acting only on a change avoids needless drawable refreshes when a list rebinds the same
        // value.
        if(c != checked){
            checked = c;
            
            // INVISIBLE rather than GONE keeps the icon's space, so the row does not reflow when
            // it is checked.
            int checkIconVisibility = checked ? View.VISIBLE : View.INVISIBLE;
            getCheckIcon().setVisibility(checkIconVisibility);
            
            // Makes onCreateDrawableState run again, so the new checked state reaches the
            // drawables.
            refreshDrawableState();
        }
    }
    
    /**
     * チェックアイコンの取得
     * @return チェックアイコン
     */
    public ImageView getCheckIcon() {
        // The lookup is deferred because children inflated from XML are added after this
        // constructor returns.
        if(null == this.checkIcon){
            this.checkIcon = (ImageView)this.findViewById(R.id.ImgCheckIcon);
        }
        return this.checkIcon;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(! checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if(isChecked()){
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }
}
