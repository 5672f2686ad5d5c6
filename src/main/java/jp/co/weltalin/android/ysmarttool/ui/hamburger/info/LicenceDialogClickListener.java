/*
 * Listener for the OK button of the licence dialog; it holds a reference to the
 * LicenceClickListener that built the dialog.
 */
package jp.co.weltalin.android.ysmarttool.ui.hamburger.info;

import android.content.DialogInterface;

/**
 * ライセンス ClickListener.
 */
class LicenceDialogClickListener implements DialogInterface.OnClickListener {

    final LicenceClickListener listener;

    /**
     * Constructor.
     *
     * @param licenceClickListener ライセンス ClickListener
     */
    LicenceDialogClickListener(final LicenceClickListener licenceClickListener) {
        this.listener = licenceClickListener;
    }

    /**
     * No work is done here; an AlertDialog button dismisses the dialog on its own after the click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
