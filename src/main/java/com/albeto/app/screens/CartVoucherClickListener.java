/*
 * Opens the voucher dialog with the cart screen's voucher list when it holds at least one voucher;
 * an empty list shows a short toast instead.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class CartVoucherClickListener implements View.OnClickListener {
    final FO_Cart_Detail activity;

    CartVoucherClickListener(FO_Cart_Detail fO_Cart_Detail) {
        this.activity = fO_Cart_Detail;
    }

    public void onClick(View v) {
        if (this.activity.vouchers.size() > 0) {
            FO_Cart_Detail.openVoucherDialog(this.activity, this.activity.vouchers);

        } else {
            Toast.makeText(this.activity.context, "You have no voucher available", Toast.LENGTH_SHORT).show();
        }
    }
}
