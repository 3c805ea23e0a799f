/*
 * Dialog button handler that cancels the dialog the click came from, whatever button index it
 * reports. cancel() also fires that dialog's cancel listener, if one is set.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener15 implements DialogInterface.OnClickListener {
    final ReferralGame referralGame;

    CancelDialogListener15(ReferralGame referralGame) {
        this.referralGame = referralGame;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
