/*
 * Dialog button handler that just cancels its dialog; the referral list reference it keeps is not
 * used by the click.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogClickListener3 implements DialogInterface.OnClickListener {

    final Referral_List list;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    CancelDialogClickListener3(Referral_List referral_list) {
        list = referral_list;
    }
}
