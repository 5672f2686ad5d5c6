/*
 * Keeps the optimize-tab tutorial's progress as an int step in the private "tutorial_info"
 * preferences under "opt_step", and builds the layout for the stored step. Layouts call
 * saveStepFor, which maps their runtime type to a step from 1 to 6, calls TouchSender.touch with a
 * path for that type, and stores the step. createLayoutForStep reads the step back with a default
 * of 1, and only steps 1 to 4 get a real layout. resetStep stores Integer.MAX_VALUE, which falls
 * to the no-op layout.
 */
package jp.co.weltalin.android.ysmarttool.ui.widget.optimize.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;

/**
 * 最適タブのチュートリアルに関する処理をまとめたクラス。
 * 
 */
public class TutorialManager {
    /**
     * シングルトンのインスタンス
     */
    private static final TutorialManager INSTANCE = new TutorialManager();

    /**
     * シングルトンクラスのためのプライベートコンストラクタ
     */
    private TutorialManager() {
    }

    /**
     * シングルトンのインスタンスを取得する。
     * 
     * @return シングルトンのインスタンス。
     */
    public static TutorialManager getInstance() {
        // The single instance is created when the class loads and has no fields, so it keeps no
        // state between calls.
        return INSTANCE;
    }

    /**
     * 現在のステップを解析して、それにあったチュートリアル画面のインスタンスを生成します。
     */
    public OptimizeActionTracker createLayoutForStep(Context context) {
        OptimizeActionTracker layout;

        // 現在のステップを取得
        int step = getSavedStep(context);
        // For example, a stored 5 or 6, or the Integer.MAX_VALUE from resetStep, hits default and
        // gives a NoOpTutorialLayout. When nothing is stored, the step is 1.
        switch (step) {
        // 最初 or 最適化ボタン押下後→最適化ボタン押下
        case 1:
            layout = new PushOptButtonTutorialLayout(context);
            break;
        // 最適化ボタン説明表示後
        case 2:
            layout = new DescriptionTutorialLayout(context);
            break;
        // 節約内部ストレージ箇所を押してくださいチュートリアル
        case 3:
            layout = new RecommendStorageOptTutorialLayout(context);
            break;
        // 節約内部ストレージ箇所をおしてアプリを削除をうながすチュートリアル
        case 4:
            layout = new RecommendDeleteAppTutorialLayout(context);
            break;
        // その他
        default:
            layout = new NoOpTutorialLayout();
            break;
        }

        return layout;
    }

    /**
     * プリファレンスから、現在のステップを取得する。 1 ... 最適化ボタン押下後→最適化ボタン押下 2 ... 最適化ボタン説明表示後 (OK はまだ押されていない)
     * 3 ... 「内部ストレージを節約」を押して、という説明ビューが表示されるところ 4 ...
     * 「内部ストレージを節約」を押した後、アプリを削除するのチュートリアルを表示した時点。 5 ...
     * 「内部ストレージを節約」を押して後、「このアプリを押してください」で アプリ削除を終了した時点 6 ...
     * 最後のメッセージが表示されたあと。
     * 
     * @param context
     *            コンテクスト
     * @return 現在のステップ
     */
    public int getSavedStep(Context context) {
        // プリファレンスから取得
        SharedPreferences pref = context.getSharedPreferences("tutorial_info", Context.MODE_PRIVATE);
        // The default of 1 makes a first run start at the optimize-button step.
        int step = pref.getInt("opt_step", 1);
        return step;
    }

    /**
     * ステップを Int.MAX にして、チュートリアルを行わないようにする。
     * 
     * @param context
     *            コンテクスト
     */
    public void resetStep(Context context) {
        // プリファレンスに保存
        persistStep(context, Integer.MAX_VALUE);
    }

    /**
     * 現在のステップを保存する
     * 
     * @param context
     *            コンテクスト
     * @param layout
     *            現在のステップ
     */
    public void saveStepFor(Context context, OptimizeActionTracker layout) {
        // Any tracker type not matched in recordStepFor maps to 1, so saving it would store the
        // first step again. NoOpTutorialLayout's own saveStep never calls this.
        int step = recordStepFor(context, layout);
        persistStep(context, step);
    }

    /**
     * 現在のステップを保存する
     * 
     * @param context
     *            コンテクスト
     * @param step
     *            現在のステップ
     */
    private void persistStep(Context context, int step) {
        // 保存する
        SharedPreferences pref = context.getSharedPreferences("tutorial_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("opt_step", step);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getSavedStep sees the new value.
        editor.apply();
    }

    /**
     * レイアウトに対応するステップを求め、そのステップを送信する
     * 
     * @param layout
     *            最適化ビューのレイアウト
     * @return レイアウトに対応するステップ
     */
    private int recordStepFor(Context context, OptimizeActionTracker layout) {
        int step = 1;

        // The checks run in order and stop at the first match. step starts at 1, so an unmatched
        // type returns 1 with no touch call.
        if (layout instanceof PushOptButtonTutorialLayout) {
            step = 1;
            new TouchSender(context).touch("tutorial/YStPushOptButtonTutorialLayout/");
        } else if (layout instanceof DescriptionTutorialLayout) {
            step = 2;
            new TouchSender(context).touch("tutorial/YStDescriptionTutorialLayout/");
        } else if (layout instanceof RecommendStorageOptTutorialLayout) {
            step = 3;
            new TouchSender(context).touch("tutorial/YStRecommendStorageOptTutorialLayout/");
        } else if (layout instanceof RecommendDeleteAppTutorialLayout) {
            step = 4;
            new TouchSender(context).touch("tutorial/YStRecommendDeleteAppTutorialLayout/");
        } else if (layout instanceof PushDeleteAppTutorialLayout) {
            step = 5;
            new TouchSender(context).touch("tutorial/YStPushDeleteAppButtonTutorialLayout/");
        } else if (layout instanceof LastMessageTutorialLayout) {
            step = 6;
            new TouchSender(context).touch("tutorial/YStLastMessageTutorialLayout/");
        }

        return step;
    }
}
