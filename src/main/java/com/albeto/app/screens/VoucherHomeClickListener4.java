package com.albeto.app.screens;

import android.view.View;

class VoucherHomeClickListener4 implements View.OnClickListener {
    final PO_Voucher_Home home;

    VoucherHomeClickListener4(PO_Voucher_Home homeScreen) {
        home = homeScreen;
    }

    @Override
    public void onClick(View view) {
        home.setTabSelected(false, home.firstTab);
        home.setTabSelected(true, home.secondTab);
        // Status is set before the refresh, so the list reloads with status N.
        home.voucherStatus = "N";
        home.refreshVouchers();
    }
}
