/*
 * Click handler that switches to the nationwide tab: it styles nationwide as selected and nearby
 * as not, sets claimAvail to "N", and reloads the vouchers.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherHomeClickListener4 implements View.OnClickListener {
    final PO_Voucher_Home home;

    VoucherHomeClickListener4(PO_Voucher_Home homeScreen) {
        home = homeScreen;
    }

    @Override
    public void onClick(View view) {
        home.styleTabButton(false, home.nearbyButton);
        home.styleTabButton(true, home.nationwideButton);
        home.claimAvail = "N";
        home.loadVouchers();
    }
}
