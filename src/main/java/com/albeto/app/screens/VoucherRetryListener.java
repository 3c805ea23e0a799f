/*
 * Dialog button handler on Voucher_Details_V2 that starts a new VoucherDetailsTask and then
 * cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class VoucherRetryListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // A fresh task instance is needed because an AsyncTask can only be executed once.
        activity.new VoucherDetailsTask().execute(new String[0]);
        dialoginterface.cancel();
    }

    final Voucher_Details_V2 activity;

    VoucherRetryListener(Voucher_Details_V2 activity)
    {
        this.activity = activity;
    }
}
