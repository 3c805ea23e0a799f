package com.albeto.app.screens;

import android.view.View;

/**
 * A tap finishes the voucher home screen and does nothing else.
 */
class VoucherHomeCloseListener implements View.OnClickListener {
    final PO_Voucher_Home voucherHome;

    VoucherHomeCloseListener(PO_Voucher_Home po_Voucher_Home) {
        voucherHome = po_Voucher_Home;
    }

    @Override
    public void onClick(View view) {
        voucherHome.finish();
    }
}
