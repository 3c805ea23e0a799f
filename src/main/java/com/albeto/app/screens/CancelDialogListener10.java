/*
 * Dialog button handler that cancels the dialog it belongs to, which also fires that dialog's
 * cancel listener if one is set.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener10 implements DialogInterface.OnClickListener{

    final ReferralOptionSelectionListener host;

    CancelDialogListener10(ReferralOptionSelectionListener host){
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
