/*
 * Closes the dialog, then opens Voucher_Details_V2 for the voucher id given at construction, with
 * type_show set to "collected" and open_redeem set to false.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class VoucherDetailsClickListener implements View.OnClickListener {
    final Dialog dialog;
    final String voucherId;
    final PO_Voucher_Detail detailActivity;
    VoucherDetailsClickListener(PO_Voucher_Detail activity,Dialog dialog,String voucherId){
        detailActivity=activity;
        this.dialog=dialog;
        this.voucherId=voucherId;
    }
    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the new screen starts, so it is not left showing over
        // this activity when the user comes back.
        dialog.dismiss();
        Intent intent = new Intent(detailActivity.context, Voucher_Details_V2.class);
        intent.putExtra("type_show", "collected");
        intent.putExtra("voucher_receive_id", voucherId);
        intent.putExtra("open_redeem", false);
        detailActivity.startActivity(intent);
    }
}
