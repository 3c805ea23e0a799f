package com.albeto.app.screens;

import android.view.View;

/**
 * Click listener that selects the "S" status tab in PO_Voucher_Home.
 */
class VoucherHomeClickListener2 implements View.OnClickListener {

    final PO_Voucher_Home home;

    VoucherHomeClickListener2(PO_Voucher_Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // The tabs and filter are set before loadVouchers, so the load runs with status "S".
        home.styleTabButton(true, home.nearbyButton);
        home.styleTabButton(false, home.nationwideButton);
        home.claimAvail = "S";
        home.loadVouchers();
    }
}
