package com.albeto.app.screens;

import android.view.View;

class VoucherDetailsClickListener6 implements View.OnClickListener {

    final Voucher_Details_V2 view;

    VoucherDetailsClickListener6(Voucher_Details_V2 v) {
        this.view = v;
    }

    @Override
    public void onClick(View v) {
        view.refreshVoucher(false);
    }
}
