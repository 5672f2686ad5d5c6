/*
 * A settings row that inflates layout_settings_item into itself and shows its new_mark view while
 * a per-row preference is true or missing. The row key comes from the unprefixed elemental_key XML
 * attribute. Click listeners are routed through NewMarkChainedClickListener. The show runnable
 * must be set before showNewMarkIfNeeded is called, because that call runs it.
 */
package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;

public class NewMarkSettingItemLayout extends LinearLayout {

	private SharedPreferences preferences;
	private String elementalKey;
	// OriginalClickListener
	NewMarkClickListener clickHandler;
	private Runnable newMarkShowListener = new NewMarkLayoutRunnable(this); 
	
	/**
	 * コンストラクタ
	 * @param context
	 * @param attrs
	 */
	public NewMarkSettingItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// コンポーネントの配置
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_settings_item, this);
        
        // NEWマーク表示するか否かの判定基準
        preferences = context.getSharedPreferences("pref_ysmarttool_settingsinfo", 0);
        
        // 各項目を特定するためのキーを設定
        elementalKey = attrs.getAttributeValue(null, "elemental_key");
        // isEmpty covers both a missing attribute, which gives null, and an empty one, so
        // inflating a row without a key fails at once.
        if (TextUtils.isEmpty(elementalKey)) {
        	throw new RuntimeException("You shoud input 'elemental_key' attribute.");
        }
        
        // 各項目のクリックリスナー設定
        clickHandler = new NewMarkClickListener(this, context, elementalKey);
        setOnClickListener(clickHandler);
	}
	
	@Override
	public void setOnClickListener(OnClickListener listener) {
		// View keeps only one click listener, so a later call, such as the one a hosting screen
		// makes, replaces the wrapper the constructor installed.
		super.setOnClickListener(new NewMarkChainedClickListener(this, listener));
	}
	
	public void setOnNewMarkShowListener(Runnable listener) {
		newMarkShowListener = listener;
	}
	
	public void setOnNewMarkClickListener(Runnable runnable) {
		clickHandler.setClickAction(runnable);
	}
	
	/**
	 * SettingMenuが初回起動で指定された場合のみNEWマークを表示
	 */
	public void showNewMarkIfNeeded() {
		// 各項目が初回に起動された場合
		if (preferences.getBoolean(elementalKey, true)) {
			findViewById(R.id.new_mark).setVisibility(View.VISIBLE);
			newMarkShowListener.run();
		}
	}
	
}
