/*
 * Click handler that closes the voucher home screen by finishing its activity, returning to the
 * screen below it in the back stack.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherHomeCloseListener implements View.OnClickListener {
    final PO_Voucher_Home voucherHome;

    VoucherHomeCloseListener(PO_Voucher_Home voucherHome) {
        this.voucherHome = voucherHome;
    }

    @Override
    public void onClick(View view) {
        voucherHome.finish();
    }
}
