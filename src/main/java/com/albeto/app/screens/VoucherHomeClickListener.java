/*
 * Click handler that holds a PO_Voucher_Home; its onClick body is empty, so clicks change nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherHomeClickListener implements View.OnClickListener {
    final PO_Voucher_Home home;
    VoucherHomeClickListener(PO_Voucher_Home home) {
        this.home = home;
    }
    @Override
    public void onClick(View v) {
    }
}
