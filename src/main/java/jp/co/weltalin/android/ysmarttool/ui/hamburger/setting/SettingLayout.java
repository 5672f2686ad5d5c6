/*
 * Vertical settings menu that inflates its items into itself and wires them to listeners.
 * setAction attaches the battery and app settings listeners and then calls updateLoginInfo, which
 * shows the user ID or a login prompt and installs a LoginClickListener carrying the current login
 * state. A tap on that item comes back through onLoginClick to performLogin, which sends a
 * tracking event and starts either an account switch or a normal login with a new LoginCallback.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.setting;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.system.YConnectManager;
import jp.co.weltalin.android.ysmarttool.tracking.BatteryUsageInfo;

public class SettingLayout extends LinearLayout {

    /**
     * Set only through setTracker; performLogin uses it without a null check, while LoginCallback
     * checks it first.
     */
    BatteryUsageInfo tracker;

    public SettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate( R.layout.hamburger_layout_setting_menu, this, true);
    }

    /**
     * 各項目へActionListenerをセット
     */
    public void setAction( Activity activity ) {
        findViewById(R.id.LayoutBatterySetting).setOnClickListener(new BatterySettingClickListener( this, activity ));
        findViewById(R.id.LayoutAppSetting).setOnClickListener(new AppSettingClickListener( this, activity ));
        updateLoginInfo( activity );
    }

    /**
     * タップイベントの送信器を設定
     */
    public void setTracker( BatteryUsageInfo tracker ) {
        this.tracker = tracker;
    }

    /**
     * ログイン情報を更新します
     */
    public void updateLoginInfo( Activity activity ) {
        // A new manager is made on each refresh and handed to the listener, so the later login
        // call uses the same instance that reported the state.
        YConnectManager helper = YConnectManager.create();
        boolean isLoggedIn = helper.isLoggedIn(activity);

        // テキスト更新
        MenuContent menu = (MenuContent)findViewById(R.id.LayoutLoginInfo);
        menu.setText(isLoggedIn ? YConnectManager.getUserId(activity) + " さん" : "ログインする" );

        // クリックイベント更新
        menu.setOnClickListener(LoginClickListener.create(this, activity, helper, isLoggedIn));
    }

    /**
     * ログインボタンが押されたときの処理をおこないます。
     */
    final void onLoginClick( Activity activity, YConnectManager helper, boolean isLoggedIn, View view ) {
        performLogin(activity, helper, isLoggedIn);
    }

    void performLogin(Activity activity, YConnectManager helper, boolean isLoggedIn) {
        // トラッキング情報を送信
        tracker.validateElement("setting", "login", 0);

        if (isLoggedIn) {
            helper.loginWithOtherAccount(activity, 0, createCallback());
        } else {
            helper.loginWithCallback(activity, 0, createCallback());
        }
    }

    LoginCallback createCallback() {
        return new LoginCallback( this );
    }
}
