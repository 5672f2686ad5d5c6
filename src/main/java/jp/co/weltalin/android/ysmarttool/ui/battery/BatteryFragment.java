/*
 * Hosts the battery-saving screen. It inflates the layout and swaps a simple and a detailed child
 * fragment under two tabs. Battery broadcasts drive the level digits and a width-scaled meter.
 * Device toggles requested through MeterToggleCallback are applied here, and each one reports a
 * signed time change to the RemainTimeEstimator. Helper classes in this package (receiver, layout,
 * tab, dialog and animation listeners) read and write its package-private fields and call back
 * into it. Views are built in onCreateView, the receiver is registered in onResume and
 * unregistered in onPause, and onDestroyView removes observers and clears view references.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Date;

import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.animation.FrameCallback;
import jp.co.weltalin.android.ysmarttool.campaign.CampaignManager;
import jp.co.weltalin.android.ysmarttool.remaintime.RemainTimeEstimator;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.BatteryStatus;
import jp.co.weltalin.android.ysmarttool.system.DeviceSettings;
import jp.co.weltalin.android.ysmarttool.system.ViewReleaser;
import jp.co.weltalin.android.ysmarttool.ui.widget.CountUpPopup;
import jp.co.weltalin.android.ysmarttool.ui.widget.YStBatteryLevelDigitLayout;
import jp.co.weltalin.android.ysmarttool.ui.widget.YStBatteryTotalRemainTimeDigitLayout;
import jp.co.weltalin.android.ysmarttool.ui.widget.YStInnerTabLayout;
import jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialLayout;
import jp.co.weltalin.android.ysmarttool.ui.widget.tutorial.main.TutorialManager;

/**
 * 利用モードを決めるフラグメントです。
 */
public class BatteryFragment extends Fragment implements MeterToggleCallback {

    /**
     * チュートリアル表示領域です。
     */
    TutorialLayout tutorialLayout;

    /**
     * ルートView
     */
    View rootView;

    /**
     * タブレイアウトView
     */
    private YStInnerTabLayout tabLayout;

    /**
     * 子Fragmentマネージャ
     */
    private FragmentManager childFragmentManager;

    /**
     * 現在表示中の子Fragment
     */
    private Fragment currentFragment;

    /**
     * 現在表示中の詳細設定Fragment
     */
    private ManualBatterySaveFragment detailFragment;

    /**
     * 電池残量パネルのレイアウト
     */
    private YStBatteryLevelDigitLayout levelDigitLayout;

    /**
     * 残り時間パネルのレイアウト
     */
    YStBatteryTotalRemainTimeDigitLayout remainTimeDigitLayout;

    /**
     * テキストアニメーション
     */
    AnimationSet textAnimationSet;

    /**
     * テキストアニメーション
     */
    AnimationSet messageAnimationSet;

    /**
     * バッテリー情報表示エリアです。
     */
    RelativeLayout batteryArea;

    /**
     * バッテリー情報の表示部分の背景です。
     */
    private ImageView bgImage;

    /**
     * バッテリー情報の表示部分の文字画像です。
     */
    private ImageView textImage;

    /**
     * バッテリーメーターです。
     */
    ImageView meterImage;

    /**
     * 減少後の数値ポップアップです。
     */
    CountUpPopup levelWidget;

    /**
     * ダイアログです。
     */
    private Dialog dialog;

    /**
     * 電池残量予測機能です。
     */
    RemainTimeEstimator batteryMonitor;

    /**
     * 各種設定値です。
     */
    DeviceSettings settings;

    /**
     * バッテリー状態変更を受け取るレシーバーです。
     */
    private BroadcastReceiver batteryReceiver;

    /**
     * デフォルトコンストラクタです。
     */
    public BatteryFragment() {
        super();

        // Keeps this instance, and so its estimator and helper fields, across configuration
        // changes. The views are still rebuilt through onCreateView and onDestroyView.
        setRetainInstance(true);
    }

    /**
     * {@InheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_battery_save, container, false);
        tabLayout = (YStInnerTabLayout)rootView.findViewById(R.id.LayoutBatteryTab);

        // チュートリアルレイアウトを取り付けます。
        tutorialLayout = TutorialManager.getInstance().createLayout(getActivity(), getChildFragmentManager());
        // When the tutorial swaps layouts, the listener replaces the tutorialLayout field. Other
        // code must therefore read the field each time rather than keep its own reference to the
        // layout.
        tutorialLayout.setOnChangeTutorialLayoutListener(new TutorialLayoutChangeListener(this));
        tutorialLayout.attachTo((ViewGroup) rootView);

        // Each time the view is created, the campaign manager is asked to show itself if it is
        // eligible at the current time.
        CampaignManager campaignManager = CampaignManager.getInstance(getActivity(), getActivity().getSupportFragmentManager());
        campaignManager.showIfEligible(new Date());

        // Must be set before showNormalSegment below, which begins a transaction on it.
        childFragmentManager = getChildFragmentManager();

        batteryArea = (RelativeLayout)rootView.findViewById(R.id.BatteryArea);
        levelDigitLayout = (YStBatteryLevelDigitLayout) rootView.findViewById(R.id.LayoutBatteryLevelDigit);
        remainTimeDigitLayout = (YStBatteryTotalRemainTimeDigitLayout) rootView.findViewById(R.id.LayoutBatteryRemainTimeDigit);
        bgImage = (ImageView) rootView.findViewById(R.id.ImageBatteryBg);
        textImage = (ImageView) rootView.findViewById(R.id.ImageBatteryText);
        meterImage = (ImageView) rootView.findViewById(R.id.ImageBatteryMeter);

        // 電池残量予測機能を読み込みます。
        batteryMonitor = RemainTimeEstimator.getInstance(getActivity().getApplicationContext());
        settings = DeviceSettings.getInstance();

        // バッテリーが切り替わったらインジケータを更新します。
        batteryReceiver = new BatteryChangedReceiver(this);

        // バッテリーが更新されたら残りテキストも合わせて更新します。
        batteryMonitor.addObserver(remainTimeDigitLayout);

        // まずは簡易セグメントを表示します。
        showNormalSegment();

        // setupTabListeners already calls clickLeft, so without a DETAIL argument the left tab is
        // clicked twice. Both tab listeners return early when the clicked tab view is already
        // selected.
        setupTabListeners();

        // 詳細設定をここからガイダンスしてきた場合には、タブを切り替えます。
        if (getArguments() != null && TabType.DETAIL == getArguments().getSerializable(TabType.class.toString())) {
            // The argument key is the TabType class's toString(). A caller asking for the detail
            // tab must store TabType.DETAIL under that same key, and the value is compared by
            // identity.
            tabLayout.clickRight();
        }
        else {
            tabLayout.clickLeft();
        }

        return rootView;
    }

    /**
     * {@InheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        // バッテリーの状態が変わっているかもしれないので、強制的に読み出します。
        batteryMonitor.refresh();

        // バッテリーインジケータを更新します。
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery
        // intent at once and the panel updates without waiting for a change.
        getActivity().registerReceiver(batteryReceiver, filter);

        // レイアウトが行われるまで描画を遅らせます。
        // 一度の実行で済むようにします。
        if ( meterImage != null ) {
            // updateBatteryMeter needs the background view's laid-out width, which is 0 before
            // layout. The listener therefore waits for the first layout pass and removes itself
            // there, so the update runs only once per resume.
            meterImage.getViewTreeObserver().addOnGlobalLayoutListener(new InitialLayoutListener(this));
        }
    }

    /**
     * 特定のイベント発生で呼び出されるコールバックの処理内容です。
     *
     * @param incomingStatus 受け取ったバッテリー状態
     */
    void updateBatteryStatus(BatteryStatus incomingStatus) {

        // 電池残量のパネルを更新します。
        if (levelDigitLayout != null) {
            // levelDigitLayout is null after onDestroyView, so a broadcast arriving after the view
            // is gone skips the panel and the meter.
            levelDigitLayout.setBatteryLevel(incomingStatus.getLevel());
            // The preference is read again on each update so the meter colour follows the current
            // mode.
            updateBatteryMeter(incomingStatus.getLevel(), AppPreferences.getInstance().getBoolean(
                    getActivity(), "auto_battery_save"));
        }

        // 自動モード到達時にはテキストを更新します。
        if ( getActivity() != null && rootView != null ) {

            // When auto_battery_save is on, every update forces the "on" text artwork. This
            // overrides the text image that setChargingImages chose just before calling this
            // method.
            boolean isCalledFlg = AppPreferences.getInstance().getBoolean(getActivity(), "auto_battery_save");
            if(isCalledFlg){

                ImageView textImage = (ImageView) rootView.findViewById(R.id.ImageBatteryText);
                textImage.setImageResource(R.drawable.bat_battery_txt_on);
            }
        }
    }

    /**
     * タブのリスナーを設定します。
     */
    private void setupTabListeners() {

        // タブのクリックイベントリスナー
        tabLayout.setButtonTabLeftOnClickListener(new TabLeftClickListener2(this));
        tabLayout.setButtonTabRightOnClickListener(new TabRightClickListener2(this));
        // Selects the simple tab right after the listeners are wired. onCreateView then decides
        // whether to switch to the detail tab.
        tabLayout.clickLeft();
    }

    /**
     * 簡易セグメントを表示し、現状の設定を反映させます。
     */
    final void showNormalSegment() {

        // The simple child fragment is created once and reused on every switch back to this tab.
        if (currentFragment == null) {
            currentFragment = new BatterySaveFragment();
        }

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // The detail fragment stops observing the estimator while it is hidden. On the first call
        // detailFragment is still null and is passed as it is.
        batteryMonitor.deleteObserver(detailFragment);
        // Transition 0 swaps the segment without animation. The commit runs asynchronously here,
        // unlike in showDetailSegment.
        transaction.replace(R.id.LayoutSegment, currentFragment)
                .setTransition(0) // アニメーションを行わない
                .commit();
    }

    /**
     * 詳細セグメントを表示し、現状の設定を反映させます。
     */
    final void showDetailSegment() {

        // Created once and kept until onDestroyView, so its state survives tab switches.
        if (detailFragment == null) {
            detailFragment = new ManualBatterySaveFragment();
        }

        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.LayoutSegment, detailFragment)
                .setTransition(0) // アニメーションを行わない
                .commit();
        // Runs the replace immediately, so the detail fragment is attached before it starts
        // observing the estimator and refresh is called.
        childFragmentManager.executePendingTransactions();

        // 更新を監視させます。
        batteryMonitor.addObserver(detailFragment);
        batteryMonitor.refresh();

        // コールバック先をセットします。
        detailFragment.setListener(this);
    }

    /**
     * 充電中であれば画像を変更します。
     *
     * @param shouldChange 変更するならtrue
     */
    public void setChargingImages(boolean shouldChange) {

        // true shows the green background and the "on" text, false the blue ones. The status is
        // then read again and passed to updateBatteryStatus, which redraws the meter and may
        // replace the background image again.
        if (shouldChange) {
            bgImage.setImageResource(R.drawable.bat_battery_bg_green);
            textImage.setImageResource(R.drawable.bat_battery_txt_on);
        }
        else {
            bgImage.setImageResource(R.drawable.bat_battery_bg_blue);
            textImage.setImageResource(R.drawable.bat_battery_txt);
        }

        // Reads the status synchronously through DeviceSettings instead of waiting for the next
        // broadcast.
        BatteryStatus status = settings.getBatteryStatus(getActivity().getApplicationContext());
        updateBatteryStatus(status);
    }

    /**
     * 現在の残り時間を更新します。
     *
     * @param elapsed 経過時間
     * @param listener 終了時のリスナー
     */
    public void postBatteryLevel(long elapsed, FrameCallback listener) {

        if(rootView != null){

            // Posting to the root view runs ShowBatteryInfoRunnable on the UI thread after pending
            // work. Once onDestroyView has cleared rootView nothing is posted, and the listener is
            // never called.
            rootView.post(new ShowBatteryInfoRunnable(this, listener, elapsed));
        }
    }

    /**
     * 残り時間インジケータを表示します。
     *
     * @param listener 終了時のリスナー
     */
    public void startTextAnimation(FrameCallback listener) {

        // 値を表示しないようにします。
        remainTimeDigitLayout.pauseUpdates();
        // One interpolator is shared with TextAnimationListener, so the slide-back uses the same
        // overshoot as the first slide.
        OvershootInterpolator interpolator = new OvershootInterpolator();

        // アニメーション対象の設定をします。
        RelativeLayout textLayout = (RelativeLayout) rootView.findViewById(R.id.LayoutBatteryTextInfo);
        android.widget.FrameLayout messageLayout = (android.widget.FrameLayout) rootView.findViewById(R.id.LayoutStartAutoBatterySaveMessage);

        // Sizes come from the current layout. Before the first layout they are 0 and the slides
        // move nothing.
        int textWidth = textLayout.getWidth();
        int textHeight = textLayout.getHeight();

        int messageWidth = messageLayout.getWidth();
        int messageHeight = messageLayout.getHeight();

        textAnimationSet  = new AnimationSet(true);
        messageAnimationSet  = new AnimationSet(true);
        // The first leg moves the info text down by its own height over 300 ms.
        // TextAnimationListener starts the return leg when this one ends.
        TranslateAnimation textTranslate = new TranslateAnimation(
                Animation.ABSOLUTE, 0, // ----------------- 移動開始 X座標
                Animation.ABSOLUTE, 0, // ----------------- 移動終了 X座標
                Animation.ABSOLUTE, 0, // ----------------- 移動開始 Y座標
                Animation.ABSOLUTE, textHeight); // -------- 移動終了 Y座標

        textTranslate.setDuration(300);
        textAnimationSet.addAnimation(textTranslate);

        // アニメーションの処理完了時に、メッセージを移動します。
        textAnimationSet.setAnimationListener(new TextAnimationListener(this, textLayout, textHeight, listener, interpolator));

        // The message set uses the text block's height, not the message's. The message slides in
        // from one height above over 300 ms, then, starting 1000 ms in, slides down by that height
        // over 300 ms. With textHeight 60 it moves from -60 to 0, then from 0 to 60.
        TranslateAnimation textTranslate1 = new TranslateAnimation(
                Animation.ABSOLUTE, 0, // --------------- 移動開始X座標
                Animation.ABSOLUTE, 0, // --------------- 移動終了X座標
                Animation.ABSOLUTE, textHeight * -1, // -- 移動開始Y座標
                Animation.ABSOLUTE, 0); // -------------- 移動終了Y座標

        textTranslate1.setDuration(300);

        TranslateAnimation textTranslate2 = new TranslateAnimation(
                Animation.ABSOLUTE, 0, // --------------- 移動開始X座標
                Animation.ABSOLUTE, 0, // --------------- 移動終了X座標
                Animation.ABSOLUTE, 0, // --------------- 移動開始Y座標
                Animation.ABSOLUTE, textHeight); // -- 移動終了Y座標

        textTranslate2.setDuration(300);
        textTranslate2.setStartOffset(1000);

        messageAnimationSet.addAnimation(textTranslate1);
        messageAnimationSet.addAnimation(textTranslate2);
        // The listener makes the message visible when the set starts and sets it to GONE when the
        // set ends.
        messageAnimationSet.setAnimationListener(new MessageAnimationListener(this, messageLayout));

        // Places both views at the parent's origin with their current size before animating.
        textLayout.layout(0, 0, textWidth, textHeight);
        messageLayout.layout(0, 0, messageWidth, messageHeight);

        // Both sets were built with shareInterpolator true, so the overshoot interpolator applies
        // to all their child translations.
        textAnimationSet.setInterpolator(interpolator);
        messageAnimationSet.setInterpolator(interpolator);
        textLayout.startAnimation(textAnimationSet);
        messageLayout.startAnimation(messageAnimationSet);

        // 変数のリセットを忘れてはいけない。
        remainTimeDigitLayout.setShutdownRequested(false);
    }

    //////////////////////////////////////////////////////
    // 電池残量ウィジェットが終了を要求された場合には、更新を行わないように変更します。
    //////////////////////////////////////////////////////

    /**
     * テキストアニメーションを削除します。
     */
    public void stopTextAnimation() {

        // アニメーションユーティリティを停止させます。
        remainTimeDigitLayout.resumeUpdates();

        // Any exception from the shutdown request, the display refresh or the view lookups is
        // printed and swallowed, so the two animation fields below are still cleared.
        try {
            // アニメーション停止をリクエストします。
            remainTimeDigitLayout.setShutdownRequested(true);
            // Shows the current estimate immediately rather than leaving the panel paused.
            remainTimeDigitLayout.updateDisplay(batteryMonitor.getEstimate());

            RelativeLayout textLayout = (RelativeLayout) rootView.findViewById(R.id.LayoutBatteryTextInfo);
            android.widget.FrameLayout messageLayout = (android.widget.FrameLayout) rootView.findViewById(R.id.LayoutStartAutoBatterySaveMessage);

            textLayout.clearAnimation();
            messageLayout.clearAnimation();
        }
        catch (Exception e) {

            e.printStackTrace();
        }

        // With these fields null, TextAnimationListener and SettleRunnable skip their steps if
        // their callbacks still fire after the stop.
        textAnimationSet = null;
        messageAnimationSet = null;
    }

    /**
     * バッテリーメーターを更新します。
     *
     * @param percent 電池残量のパーセント
     * @param autoState 自動モードのフラグ
     */
    private void updateBatteryMeter(int percent, boolean autoState) {

        // The background image's width is the meter's full scale. It is 0 before layout, which is
        // why onResume defers the first update to InitialLayoutListener.
        View parentView = rootView.findViewById(R.id.ImageBatteryBg);
        int maxWidth = parentView.getWidth();

        // メーターの幅を変更します。
        ViewGroup.LayoutParams viewLayout = meterImage.getLayoutParams();
        // The width is proportional to the level. For example, a 300 px background at 45 percent
        // gives 300 × 0.45 = 135 px.
        viewLayout.width = (int) (maxWidth * (percent / 100.0f));
        meterImage.setLayoutParams(viewLayout);
        // A transparent drawable leaves only the background resource set below visible on the
        // meter.
        meterImage.setImageDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        // Above 90 percent the meter width is set to 0 and a full-battery background is shown
        // instead, green in auto mode and blue otherwise. At exactly 90 the normal branch runs.
        if (percent > 90) {

            // 90より大きい場合にはバッテリーマークをつなげて、メーターの前後の余白をなくします。
            if (autoState) {
                bgImage.setImageResource(R.drawable.bat_battery_full_green);
            }
            else {
                bgImage.setImageResource(R.drawable.bat_battery_full_blue);
            }

            meterImage.getLayoutParams().width = 0;
        }
        else {

            // 画像を変更します。
            if (autoState) {
                // Auto mode shows green at any level up to 90. In manual mode the colour follows
                // the level: below 20 is red, 20 to 39 is yellow, and 40 to 90 is blue. For
                // example, 35 percent in manual mode gives yellow.
                bgImage.setImageResource(R.drawable.bat_battery_bg_green);
                meterImage.setBackgroundResource(R.drawable.bat_battery_bg_charge_green);
            }
            else if (percent < 20) {
                bgImage.setImageResource(R.drawable.bat_battery_bg_red);
                meterImage.setBackgroundResource(R.drawable.bat_battery_bg_charge_red);
            }
            else if (percent < 40) {
                bgImage.setImageResource(R.drawable.bat_battery_bg_yellow);
                meterImage.setBackgroundResource(R.drawable.bat_battery_bg_charge_yellow);
            }
            else {
                bgImage.setImageResource(R.drawable.bat_battery_bg_blue);
                meterImage.setBackgroundResource(R.drawable.bat_battery_bg_charge_blue);
            }
        }
    }

    /**
     * 符号付きの数値を返します。
     *
     * @param isNegative 負の値ならtrue
     * @param value 絶対値
     * @return 符号付きの数値
     */
    private long signedDelta(boolean isNegative, long value) {
        // Returns -value when isNegative is true and value otherwise. Callers pass the toggle
        // flag, so turning a feature on gives a negative delta and turning it off a positive one.
        // For example, flag true with 240 gives -240.
        return (isNegative ? -1 : 1 ) * value;
    }

    /**
     * {@link MeterToggleCallback}の抽象メソッドです。
     *
     * @param flag {@InheritDoc}
     * @return {@InheritDoc}
     */
    @Override
    public boolean canSwitch(boolean flag) {

        // 機能に応じたメソッドを呼び出します。
        boolean success = settings.setWifiEnabled2(getActivity().getApplicationContext(), flag);

        // On failure the estimator is not notified, and false tells the caller the switch did not
        // happen.
        if (!success) {
            Toast.makeText(getActivity(), "Wi-Fiを変更できませんでした。", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Turning Wi-Fi on reports minus the estimator's eight-percent time through notifyElapsed;
        // turning it off reports plus that time.
        long elapsed = signedDelta(flag, batteryMonitor.getTimeForEightPercent());
        batteryMonitor.notifyElapsed(elapsed);

        String status = (flag ? "ONにしました" : "OFFにしました");

        Toast.makeText(getActivity(), "Wi-Fiを" + status, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * {@link MeterToggleCallback}の抽象メソッドです。
     *
     * @param flag {@InheritDoc}
     * @return {@InheritDoc}
     */
    @Override
    public boolean canSelect(boolean flag) {

        boolean success = settings.setMasterSyncEnabled(flag);

        if(!success) {
            Toast.makeText(getActivity(), "同期を変更できませんでした。", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Follows the same pattern as canSwitch, using the estimator's five-percent time for the
        // sync setting.
        long elapsed = signedDelta(flag, batteryMonitor.getTimeForFivePercent());
        batteryMonitor.notifyElapsed(elapsed);

        String status = (flag ? "ONにしました" : "OFFにしました");

        Toast.makeText(getActivity(), "同期を" + status, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * {@link MeterToggleCallback}の抽象メソッドです。
     *
     * @param flag {@InheritDoc}
     */
    @Override
    public void setSelected(boolean flag) {

        // No result is read from the brightness call, so the estimator and the toast are updated
        // whatever happens.
        settings.setHighScreenBrightness(getActivity(), flag);

        // Brightening (flag true) reports minus the six-percent time; dimming reports plus it.
        long elapsed = signedDelta(flag, batteryMonitor.getTimeForSixPercent());
        batteryMonitor.notifyElapsed(elapsed);

        String status = (flag ? "明るくしました" : "暗くしました");

        Toast.makeText(getActivity(), "画面を" + status, Toast.LENGTH_SHORT).show();
    }

    /**
     * {@link MeterToggleCallback}の抽象メソッドです。
     *
     * @param flag {@InheritDoc}
     * @return {@InheritDoc}
     */
    @Override
    public boolean trySwitch(boolean flag) {

        // Whatever flag is passed, the GPS dialog is shown and false is returned, so the caller
        // treats the switch as not done.
        showGpsDialog();
        return false;
    }

    /**
     * {@link MeterToggleCallback}の抽象メソッドです。
     *
     * @param flag {@InheritDoc}
     */
    @Override
    public void setChecked(boolean flag) {

        // No result is read from the Bluetooth call. The delta uses the estimator's alternative
        // eight-percent time.
        settings.setBluetoothEnabled(flag);

        long elapsed = signedDelta(flag, batteryMonitor.getTimeForEightPercentAlt());
        batteryMonitor.notifyElapsed(elapsed);

        String status = (flag ? "ONにしました" : "OFFにしました");

        Toast.makeText(getActivity(), "Bluetoothを" + status, Toast.LENGTH_SHORT).show();
    }

    /**
     * {@link MeterToggleCallback}の抽象メソッドです。
     *
     * @param flag {@InheritDoc}
     */
    @Override
    public void setEnabledState(boolean flag) {

        // 機能に応じたメソッドを呼び出します。
        if ( flag ) {
            // flag true restores normal ringing and false sets vibrate, so here true means leaving
            // silent mode. The delta below uses the two-percent time.
            settings.setRingerMode2(getActivity().getApplicationContext(), AudioManager.RINGER_MODE_NORMAL);
        }
        else {
            settings.setRingerMode2(getActivity().getApplicationContext(), AudioManager.RINGER_MODE_VIBRATE);
        }

        long elapsed = signedDelta(flag, batteryMonitor.getTimeForTwoPercent());
        batteryMonitor.notifyElapsed(elapsed);

        String status = (flag ? "を解除しました" : "にしました");

        Toast.makeText(getActivity(), "マナーモード" + status, Toast.LENGTH_SHORT).show();
    }

    /*
     * ダイアログ表示
     */
    private void showGpsDialog() {

        // The dialog is kept in a field so onPause can dismiss it. The positive button opens
        // location settings; the negative button calls onResume through ResumeClickListener.
        dialog = new android.app.AlertDialog.Builder(getActivity())
                .setMessage(getActivity().getString(R.string.bat_manual_gps_state_change_failure))
                .setPositiveButton(R.string.bat_manual_open_gps_setting, new GpsSettingsClickListener(this))
                .setNegativeButton(R.string.cancel, new ResumeClickListener(this))
                .create();

        dialog.show();
    }

    /*
     * 画面非表示時
     */
    @Override
    public void onPause() {
        super.onPause();

        // Receiverを解除します。
        unregisterBatteryReceiver();
        // Closes the popup and the dialog so that neither stays on screen after the fragment
        // pauses.
        hideLevelWidget();
        dismissDialog();


    }

    /**
     * ダイアログを閉じます。
     */
    void dismissDialog() {
        // Nulling the field makes a second call do nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * レベルポップアップを隠します。
     */
    void hideLevelWidget() {

        // levelWidget is not cleared here, so a later call dismisses the same popup again.
        if ( levelWidget != null ) {

            levelWidget.dismiss();
        }
    }

    /**
     * バッテリーレシーバーの登録を解除します。
     */
    void unregisterBatteryReceiver() {
        // Pairs with the registration in onResume. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        getActivity().unregisterReceiver(batteryReceiver);
    }

    /**
     * 現在表示中のチュートリアルレイアウトを取得します。
     *
     * @return 現在表示中のチュートリアルレイアウト
     */
    public TutorialLayout getTutorialLayout() {
        // The returned layout can change while the fragment lives, because
        // TutorialLayoutChangeListener replaces the field.
        return tutorialLayout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // ビュー階層を辿り、メモリリークの可能性のあるリンクを切り離します。
        new ViewReleaser().release(rootView);

        // The estimator comes from getInstance and outlives this view. Removing the observers
        // stops it from calling into views that are gone.
        batteryMonitor.deleteObserver(remainTimeDigitLayout);
        batteryMonitor.deleteObserver(detailFragment);

        // The instance is retained, so these references are cleared. The helper callbacks check
        // rootView or these fields for null before touching views.
        rootView = null;
        childFragmentManager = null;
        currentFragment = null;
        detailFragment = null;
        levelDigitLayout = null;
        remainTimeDigitLayout = null;
        textAnimationSet = null;
        messageAnimationSet = null;
        bgImage = null;
        textImage = null;
        tabLayout = null;
        meterImage = null;
    }
}
