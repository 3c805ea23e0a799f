/*
 * Dialog button handler whose onClick just dismisses the dialog that was clicked.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogDismissListener13 implements DialogInterface.OnClickListener {
    final ReferralCashoutCancelListener cancelListener;

    DialogDismissListener13(ReferralCashoutCancelListener referralcashoutcancellistener)
    {
        cancelListener = referralcashoutcancellistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
