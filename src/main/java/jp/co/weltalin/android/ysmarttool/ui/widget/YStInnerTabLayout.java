/*
 * Two-button inner tab bar whose label images come from the required XML attributes
 * image_tab_text_left and image_tab_text_right. The constructor inflates the tab layout into this
 * view, sets both labels and attaches click listeners that receive this layout and both label
 * views. clickLeft and clickRight fire those listeners from code.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.weltalin.android.ysmarttool.R;

public class YStInnerTabLayout extends RelativeLayout {

    ImageButton buttonTabLeft;
    ImageButton buttonTabRight;

    OnClickListener buttonTabLeftListener;
    OnClickListener buttonTabRightListener;

    public YStInnerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read with a null namespace, so the attributes must be written unprefixed in the layout
        // XML; -1 marks a missing one, which aborts construction with a RuntimeException.
        int left = attrs.getAttributeResourceValue(null, "image_tab_text_left", -1);
        int right = attrs.getAttributeResourceValue(null, "image_tab_text_right", -1);

        if (left == -1 || right == -1)
            throw new RuntimeException("You shoud input 'image_tab_text_left' and 'image_tab_text_right' attribute.");

        setTabImages(left, right);
    }

    private void setTabImages(int left, int right) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View innerTab = inflater.inflate(R.layout.layout_inner_tab, this);
        buttonTabLeft = (ImageButton) innerTab.findViewById(R.id.ImageButtonTabLeft);
        buttonTabRight = (ImageButton) innerTab.findViewById(R.id.ImageButtonTabRight);
        ImageView imageTabLeft = (ImageView) innerTab.findViewById(R.id.ImageTabTextLeft);
        ImageView imageTabRight = (ImageView) innerTab.findViewById(R.id.ImageTabTextRight);

        imageTabLeft.setImageResource(left);
        imageTabRight.setImageResource(right);

        buttonTabLeft.setOnClickListener(new InnerTabFirstClickListener(this, imageTabLeft, imageTabRight));
        buttonTabRight.setOnClickListener(new InnerTabSecondClickListener(this, imageTabLeft, imageTabRight));
    }

    /**
     * リスナ設定。左ボタンをクリックしたときの動作を記述。
     * @param l
     */
    public void setButtonTabLeftOnClickListener(OnClickListener l){
        // Only stored in a field; this class does not attach it to either button.
        buttonTabLeftListener = l;
    }

    /**
     * リスナ設定。右ボタンをクリックしたときの動作を記述。
     * @param l
     */
    public void setButtonTabRightOnClickListener(OnClickListener l){
        buttonTabRightListener = l;
    }

    public void clickLeft(){
        // performClick runs the listener the button holds, the one set in setTabImages, as if the
        // user had tapped it.
        buttonTabLeft.performClick();
    }

    public void clickRight(){
        buttonTabRight.performClick();
    }
}
