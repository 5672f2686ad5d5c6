/*
 * Starts account deletion when the confirm button is pressed. onClick loads account data through
 * AccountLoader and passes a LogoutTokenCallback holding this listener, so the callback reaches
 * the activity through parent.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.DialogInterface;

import jp.co.weltalin.yconnect.sso.sharedata.AccountLoader;

class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    final OneTapWebChromeClient parent;

    DeleteDialogClickListener(OneTapWebChromeClient parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ログインアカウント情報を読込んで、アカウント削除する
        new AccountLoader(parent.activity.getApplicationContext()).load(new LogoutTokenCallback(this));
    }
}
