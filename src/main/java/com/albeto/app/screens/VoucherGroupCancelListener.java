/*
 * Cancels the dialog whose button was pressed. Neither the button index nor the stored
 * Voucher_List_GroupList is read.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class VoucherGroupCancelListener implements DialogInterface.OnClickListener {
    final Voucher_List_GroupList list;

    VoucherGroupCancelListener(Voucher_List_GroupList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface d, int arg1) {
        d.cancel();
    }
}
