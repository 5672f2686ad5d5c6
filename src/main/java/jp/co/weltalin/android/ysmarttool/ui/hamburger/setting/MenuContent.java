/*
 * Custom menu row that inflates an icon-and-text item into itself and fills both from title and
 * image attributes in the layout XML; the setText overloads let callers such as SettingLayout
 * replace the text later.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.setting;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.weltalin.android.ysmarttool.R;

public class MenuContent extends FrameLayout {

    public MenuContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hamburger_layout_setting_item, this);

        // Read without a namespace, so the XML must use plain title and image attributes; an
        // absent attribute yields the default 0.
        int titleResId = attrs.getAttributeResourceValue(null, "title", 0);
        int imageResId = attrs.getAttributeResourceValue(null, "image", 0);
        // If either one is missing, construction stops with an exception instead of showing a row
        // without text or icon.
        if( titleResId == 0 || imageResId == 0 ) {
            throw new IllegalArgumentException("title と image を設定してください");
        }
        TextView text = (TextView)findViewById(R.id.TextDescription);
        text.setText(titleResId);

        ImageView image = (ImageView)findViewById(R.id.ImageIcon);
        image.setImageResource(imageResId);
    }

    public void setText( String text ) {
        TextView view = (TextView)findViewById(R.id.TextDescription);
        view.setText(text);
    }

    public void setText( Spanned text ) {
        TextView view = (TextView)findViewById(R.id.TextDescription);
        view.setText(text);
    }
}
