/*
 * Cancels the voucher claim dialog on a button press; cancel runs the dialog's cancel listener, if
 * one is set, before dismissing it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogClickListener32  implements DialogInterface.OnClickListener {

        final Voucher_Claim_List list;

        CancelDialogClickListener32(Voucher_Claim_List list)
        {
            this.list = list;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    };
