/*
 * Opens a collected voucher's details from a dialog on the voucher home screen. It dismisses the
 * dialog first, then starts Voucher_Details_V2 with type_show "collected", the voucher id and
 * open_redeem set to false.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class VoucherOpenListener implements View.OnClickListener {

    final PO_Voucher_Home home;
    final Dialog dialog;
    final String voucherId;

    VoucherOpenListener(PO_Voucher_Home home, Dialog dialog, String voucherId) {
        this.home = home;
        this.dialog = dialog;
        this.voucherId = voucherId;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        Intent intent = new Intent(home.context, Voucher_Details_V2.class);
        intent.putExtra("type_show", "collected");
        intent.putExtra("voucher_receive_id", voucherId);
        intent.putExtra("open_redeem", false);
        home.startActivity(intent);
    }
}
