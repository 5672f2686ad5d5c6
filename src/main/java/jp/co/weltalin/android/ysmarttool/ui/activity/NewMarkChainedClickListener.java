package jp.co.weltalin.android.ysmarttool.ui.activity;

import android.view.View;

import jp.co.weltalin.android.ysmarttool.R;

/**
 * Wraps a setting row's own click listener so that a visible new mark is cleared first.
 */
class NewMarkChainedClickListener implements View.OnClickListener {

	final NewMarkSettingItemLayout layout;
	final View.OnClickListener listener;

	NewMarkChainedClickListener(
			NewMarkSettingItemLayout layout,
			View.OnClickListener listener) {
		this.layout = layout;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		if (layout.findViewById(R.id.new_mark).getVisibility() == View.VISIBLE) {
			layout.clickHandler.onClick(view);
		}
		// The reference check keeps the handler from running twice when the wrapped listener is
		// the layout's clickHandler itself.
		if (listener != layout.clickHandler) {
			listener.onClick(view);
		}
	}

}
