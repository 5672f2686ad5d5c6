/*
 * Positive-button handler shared by both filer dialogs: it records "install_suggest/filer/" plus
 * the source tag, then calls openMarket on the FilerLauncher. StorageOptimizeFragment passes the
 * source "download" when the filer is missing and "update" when it lacks the large-files action,
 * so tracking tells the two cases apart.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.DialogInterface;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.partner.filer.FilerLauncher;

class FilerSuggestListener implements DialogInterface.OnClickListener {

    final StorageOptimizeFragment owner;
    final TouchSender tracker;
    final FilerLauncher filerInstaller;
    final String source;

    FilerSuggestListener(StorageOptimizeFragment owner, TouchSender tracker, String source,
            FilerLauncher filerInstaller) {
        this.owner = owner;
        this.tracker = tracker;
        this.source = source;
        this.filerInstaller = filerInstaller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        tracker.touch("install_suggest/filer/" + source);
        this.filerInstaller.openMarket();
    }
}
