/*
 * Hosts the optimize screen: two inner tabs, each of which swaps a top (ceil) and a bottom segment
 * fragment into the child fragment manager, plus a tutorial overlay and click handlers for apps,
 * cache and backup. onCreateView inflates the layout, attaches the tutorial layout for the saved
 * step and wires the tab listeners. It then clicks the left or right tab according to the
 * SegmentType argument. The tab listeners and TutorialChangeListener read and replace
 * tutorialLayout directly. The four segment fragments are created on first use and reused until
 * onDestroyView drops them.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.weltalin.android.ybackup.sdk.smarttool.BackupFinisher;
import jp.co.weltalin.android.ysmarttool.R;
import jp.co.weltalin.android.ysmarttool.system.AppPreferences;
import jp.co.weltalin.android.ysmarttool.system.ViewReleaser;
import jp.co.weltalin.android.ysmarttool.ui.activity.backup.BackupLoginActivity;
import jp.co.weltalin.android.ysmarttool.ui.widget.YStInnerTabLayout;
import jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.OptimizeActionTracker;
import jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial.TutorialManager;

public class OptimizeFragment extends Fragment implements BackupListener,
        AppsListener, CacheListener {

    /** ルートView */
    private View rootView;

    /** メモリオプティマイザー:TOP画像セグメントフラグメント */
    private MemoryMeterFragment leftCeilFragment;
    /** メモリーオプティマイザー:BOTTOMセグメントフラグメント */
    private MemoryOptimizeFragment leftBottomFragment;
    /** ストレージオプティマイザー:TOP画像セグメントフラグメント */
    private StorageMeterFragment rightCeilFragment;
    /** ストレージオプティマイザー:BOTTOMセグメントフラグメント */
    private StorageOptimizeFragment rightBottomFragment;

    /** 最適化メニュータブ */
    private YStInnerTabLayout tabLayout;

    /** チュートリアルレイアウト */
    OptimizeActionTracker tutorialLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // レイアウト適用
        rootView = inflater.inflate(R.layout.fragment_optimize, null, false);

        // 最適化メニュータブ
        tabLayout = (YStInnerTabLayout) rootView
                .findViewById(R.id.LayoutOptionInnerTab);

        // チュートリアル制御
        tutorialLayout = TutorialManager.getInstance().createLayoutForStep(getActivity());
        // The listener swaps in each new step's layout, so later tab clicks notify the current
        // one.
        tutorialLayout.setOnChangeTutorialLayoutListener(new TutorialChangeListener(this));
        tutorialLayout.attachTo((ViewGroup) rootView);

        // タブイベントを処理するリスナ設定
        setupTabListeners();

        // 表示タブの引数がある場合は表示する
        if (getArguments() != null) {
            Object sgType = getArguments()
                    .getSerializable(SegmentType.class.toString());
            // Compared by identity, so only the shared TYPE_ALTERNATE instance selects the right
            // tab; TYPE_DEFAULT, any other value or a missing key clicks the left tab.
            if (SegmentType.TYPE_ALTERNATE == sgType) {
                tabLayout.clickRight();
            } else {
                // 左タブをクリックする
                tabLayout.clickLeft();
            }
        } else {
            // 左タブをクリックする
            tabLayout.clickLeft();
        }

        return rootView;
    }

    public OptimizeActionTracker getTutorialLayout() {
        return tutorialLayout;
    }

    /**
     * Replaces both segment containers in a single transaction and adds it to the back stack
     * without a name, so popping that entry restores the previous pair.
     */
    void replaceSegments(Fragment ceilFragment, Fragment bottomFragment) {
        FragmentTransaction transaction = getSegmentFragmentManager().beginTransaction();

        transaction.replace(R.id.LayoutCeilSegment, ceilFragment,
                "optimize_fragment_ceil");
        // 0 is TRANSIT_NONE, so the swap plays no transition animation.
        transaction.setTransition(0);

        transaction.replace(R.id.LayoutBottomSegment, bottomFragment,
                "optimize_fragment_bottom");
        transaction.addToBackStack((String) null);

        transaction.commit();
    }

    /**
     * 画像セグメントの高さを重み1で再設定します。
     */
    void resizeSegments() {
        // These params take effect only if each view's parent is a LinearLayout. Height 0 with
        // weight 1 makes each view share the parent's leftover height by weight.
        View ceilLayout = (View) rootView
                .findViewById(R.id.LayoutCeilSegment);
        View ceilLayoutWrapper = (View) rootView
                .findViewById(R.id.LayoutCeilSegmentWrapper);

        ceilLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        ceilLayoutWrapper.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * 各セグメントフラグメントを内包するFragmentManagerを返します。
     *
     * @return {@link FragmentManager}
     */
    protected FragmentManager getSegmentFragmentManager() {
        // The child manager ties the segment fragments to this fragment rather than to the
        // activity.
        return getChildFragmentManager();
    }

    @Override
    public void onAppsClick(View v) {
        // Adds the dialog only when no fragment holds the "dialog" tag. onCacheClick uses the same
        // tag, so an open cache dialog also blocks this one.
        if (getActivity() != null) {
            final AppDeleteDialogFragment fragment = new AppDeleteDialogFragment();
            FragmentManager fm = getActivity().getSupportFragmentManager();

            Fragment prev = fm.findFragmentByTag("dialog");
            if (prev == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(fragment, "dialog");
                ft.commit();
            }
        }
    }

    @Override
    public void onCacheClick(View v) {
        if (getActivity() != null) {
            // Same tag check as onAppsClick, so either dialog blocks the other.
            CacheDeleteDialog fragment = new CacheDeleteDialog();
            FragmentManager fm = getActivity().getSupportFragmentManager();

            Fragment prev = fm.findFragmentByTag("dialog");
            if (prev == null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(fragment, "dialog");
                ft.commit();
            }
        }
    }

    @Override
    public void onBackupClick(View v) {
        Activity activity = getActivity();
        if (activity != null) {
            hideBackupBadge(getActivity().getApplicationContext(), v);
            startBackupLogin(activity);
        }
    }

    /**
     * バックアップバナークリック時に呼ばれます。
     *
     * @param view バックアップバナー
     */
    private void hideBackupBadge(Context context, View view) {
        // The preference defaults to true. The first click swaps the image and stores false, so
        // later clicks skip both steps. The view passed in must be an ImageView.
        AppPreferences preferences = AppPreferences.getInstance();
        boolean isNeedBadge = preferences.getBooleanOrDefault(context,
                "is_need_backup_new_badge", true);
        if (isNeedBadge) {
            ((ImageView) view)
                    .setImageResource(R.drawable.selector_storage_optimize_backup);
            preferences.setBoolean(context, "is_need_backup_new_badge",
                    false);
        }
    }

    /**
     * バックアップSDK：ログイン処理を開始します。
     *
     * @param activity アクティビティコンテキスト
     */
    private void startBackupLogin(Activity activity) {
        Intent intent = new Intent(activity, BackupLoginActivity.class);

        // Image resources passed to the backup login screen for its start button and toolbar close
        // button.
        Bundle options = new Bundle();
        options.putInt("key_backup_start_button_image_resource",
                R.drawable.selector_backup_button);

        int imageId = R.drawable.selector_battery_setting_close_button;
        options.putInt("key_custom_toolbar_close_button_background_resource",
                imageId);

        BackupFinisher.startLogin(activity,
                0, intent, options);
    }

    /**
     * 左の情報セグメント画像部分(Ceil)生成
     *
     * @return {@link MemoryMeterFragment}
     */
    protected MemoryMeterFragment getLeftCeilFragment() {
        // Created once and reused, so switching tabs swaps the same instances back in until
        // onDestroyView clears them.
        if (leftCeilFragment == null) {
            leftCeilFragment = new MemoryMeterFragment();
        }

        return leftCeilFragment;
    }

    /**
     * 左の情報セグメントタブ部分(Bottom)生成
     *
     * @return {@link MemoryOptimizeFragment}
     */
    protected MemoryOptimizeFragment getLeftBottomFragment() {
        if (leftBottomFragment == null) {
            leftBottomFragment = new MemoryOptimizeFragment();
        }

        return leftBottomFragment;
    }

    /**
     * 右の情報セグメント画像部分(Ceil)生成
     *
     * @return {@link StorageMeterFragment}
     */
    protected StorageMeterFragment getRightCeilFragment() {
        if (rightCeilFragment == null) {
            rightCeilFragment = new StorageMeterFragment();
        }

        return rightCeilFragment;
    }

    /**
     * 右の情報セグメントタブ部分(Bottom)生成
     *
     * @return {@link StorageOptimizeFragment}
     */
    protected StorageOptimizeFragment getRightBottomFragment() {
        if (rightBottomFragment == null) {
            rightBottomFragment = new StorageOptimizeFragment();
        }

        return rightBottomFragment;
    }

    /**
     * 左タブ/右タブのクリックイベントリスナを設定する。
     */
    private void setupTabListeners() {
        // 左タブクリックイベント設定
        tabLayout.setButtonTabLeftOnClickListener(new TabLeftClickListener(this));

        // 右タブクリックイベント設定
        tabLayout.setButtonTabRightOnClickListener(new TabRightClickListener(this));
    }

    @Override
    public void onDestroyView() {
        // Releases the view tree, then drops every view, segment and tutorial reference, so the
        // next onCreateView builds fresh ones.
        super.onDestroyView();

        ViewReleaser releaser = new ViewReleaser();
        releaser.release(rootView);

        rootView = null;

        leftCeilFragment = null;
        leftBottomFragment = null;

        rightCeilFragment = null;
        rightBottomFragment = null;

        tabLayout = null;

        tutorialLayout = null;
    }
}
