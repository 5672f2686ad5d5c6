/*
 * Shows or hides the progress fragment in response to Handler messages: what 1 adds a
 * ProgressDialogFragment with obj as its text, and what 2 dismisses it. Between pause and
 * flushPendingMessages, incoming messages are copied into a queue and later replayed in arrival
 * order. This keeps fragment transactions off a stopped activity. setFragmentManager must supply
 * the FragmentActivity first; until then, or once it is destroyed, messages that reach
 * showProgress are dropped.
 */
package jp.co.weltalin.yconnect.sso;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Vector;

/**
 * プログレスバーの表示と非表示を制御するためのハンドラ.
 */
public class ProgressMessageHandler extends Handler {

    // 表示用のフラグメント.
    private ProgressDialogFragment progressDialog;
    private FragmentActivity fragmentManager;
    private Vector pendingMessages = new Vector(); // 停止中に受け取ったメッセージを保留する.
    private boolean isPaused;

    /**
     * 使用するactivityをセットする.
     * @param fragmentManager 使用する activity.
     */
    public void setFragmentManager(final FragmentActivity fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * 停止しているメッセージハンドラを再度有効にし、停止中にキューに溜めていたメッセージを順次処理する.
     */
    public void flushPendingMessages() {
        isPaused = false;
        // Taking element 0 on each pass replays messages oldest first, directly on the caller's
        // thread rather than through the message queue.
        while (pendingMessages.size() > 0) {
            Message msg = (Message) pendingMessages.elementAt(0);
            pendingMessages.removeElementAt(0);
            showProgress(msg);
        }
    }

    /**
     * メッセージハンドラを停止する.
     */
    public void pause() {
        this.isPaused = true;
    }

    /**
     * メッセージを受け取り、停止中はキューに溜め、それ以外はプログレスの表示／非表示を行う.
     * @param msg イベントのメッセージ.
     */
    @Override
    public void handleMessage(final Message msg) {
        if (isPaused) {
            // Handler recycles msg after handleMessage returns, so a copy is queued to keep its
            // what and obj.
            Message copyMsg = new Message();
            copyMsg.copyFrom(msg);
            pendingMessages.add(copyMsg);
        } else {
            showProgress(msg);
        }
    }

    private void showProgress(final Message msg) {
        if (fragmentManager == null) {
            return;
        }
        // isDestroyed exists only from API 17, so older devices skip this check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && fragmentManager.isDestroyed()) {
            return;
        }

        try {
            switch (msg.what) {
                case 1:
                    // Only one dialog is shown at a time, so a second show is ignored while one is
                    // up. obj must be a String or the cast throws ClassCastException; null gives
                    // the default text.
                    if (progressDialog == null) {
                        FragmentManager transaction = fragmentManager.getSupportFragmentManager();
                        Bundle args = new Bundle();
                        args.putString("Message", (msg.obj != null) ? (String) msg.obj : "読み込み中...");
                        progressDialog = ProgressDialogFragment.newInstance();
                        progressDialog.setArguments(args);
                        FragmentTransaction fragmentTransaction = transaction.beginTransaction();
                        fragmentTransaction.add(progressDialog, "progress");
                        // commit throws IllegalStateException once the activity has saved its
                        // state; the catch below logs it and the dialog is not shown.
                        fragmentTransaction.commit();
                    }
                    break;
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
