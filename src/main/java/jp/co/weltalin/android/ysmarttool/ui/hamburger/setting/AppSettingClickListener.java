/*
 * Opens the app settings screen when its item is tapped, then logs a settings event;
 * SettingLayout.setAction attaches it to the LayoutAppSetting item.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.co.weltalin.android.common.log.EventLogger;
import jp.co.weltalin.android.ysmarttool.ui.activity.YStSettingActivity;

/**
 * アプリ設定ボタンが押されたときの処理をおこないます。
 */
class AppSettingClickListener implements View.OnClickListener {
    final SettingLayout layout;
    final Activity activity;

    AppSettingClickListener(SettingLayout layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, YStSettingActivity.class);
        activity.startActivity(intent);
        // Logged only after startActivity returns, so no event is recorded if the launch throws.
        EventLogger.logEvent(activity, "settings", "app");
    }
}
