/*
 * Lets the user share this app's store link: on click it reads a message string from resources,
 * hands it with the fixed store URL to DeviceUtils.shareText, and logs an "info"/"share" event.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.info;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.co.weltalin.android.common.log.EventLogger;
import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.system.DeviceUtils;

/**
 * PlayStoreのSmartToolURLを入れたテキストを共有させるための ClickListener.
 */
class ShareClickListener implements View.OnClickListener {

    final InfoLayout layout;
    final FragmentActivity fragment;


    ShareClickListener(final InfoLayout infoLayout, final FragmentActivity fragment) {
        this.layout = infoLayout;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The message is resolved through the layout's context, so it follows that context's
        // current resources and locale.
        String sendMessage = layout.getContext().getString(R.string.setting_app_send_message);
        DeviceUtils.shareText(
                fragment,
                "https://play.google.com/store/apps/details?id=jp.co.weltalin.android.ysmarttool",
                sendMessage);
        EventLogger.logEvent(fragment, "info", "share");
    }
}
