/*
 * Click listener that asks the voucher details screen to refresh its voucher, passing false as the
 * flag.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherDetailsClickListener6 implements View.OnClickListener {

    final Voucher_Details_V2 screen;

    VoucherDetailsClickListener6(Voucher_Details_V2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.refreshVoucher(false);
    }
}
