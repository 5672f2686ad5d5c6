/*
 * Negative-button handler for the filer update dialog in StorageOptimizeFragment, shown when the
 * filer is installed but lacks the large-files action. It records "launch/filer" and then launches
 * the installed filer app through FilerLauncher, so declining the update still opens the current
 * version.
 */
package jp.co.weltalin.android.ysmarttool.ui.battery;

import android.content.DialogInterface;

import jp.co.weltalin.android.ysmarttool.rd.TouchSender;
import jp.co.weltalin.android.ysmarttool.partner.filer.FilerLauncher;

class FilerInstallListener implements DialogInterface.OnClickListener {

    final StorageOptimizeFragment owner;
    final TouchSender tracker;
    final FilerLauncher filerInstaller;

    FilerInstallListener(StorageOptimizeFragment owner, TouchSender tracker,
            FilerLauncher filerInstaller) {
        this.owner = owner;
        this.tracker = tracker;
        this.filerInstaller = filerInstaller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        tracker.touch("launch/filer");
        this.filerInstaller.launchFilerApp();
    }
}
