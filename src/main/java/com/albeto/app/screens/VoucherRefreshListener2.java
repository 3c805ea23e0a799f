/*
 * Click handler that calls updateContent with false on the Voucher_Details_V2 screen each time its
 * view is tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherRefreshListener2 implements View.OnClickListener {
    final Voucher_Details_V2 details;

    VoucherRefreshListener2(Voucher_Details_V2 voucherDetailsV2) {
        this.details =voucherDetailsV2;
    }

    @Override
    public void onClick(View v) {
        this.details.updateContent(false);
    }
}
