/*
 * Click handler on the voucher home screen that dismisses the dialog passed to its constructor.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherHomeDismissListener2 implements View.OnClickListener {
    final PO_Voucher_Home home;
    final Dialog dialog;

    VoucherHomeDismissListener2(PO_Voucher_Home home, Dialog dialog)
    {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
