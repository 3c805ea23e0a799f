/*
 * Closes the voucher detail screen when the bound view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherDetailCloseListener implements View.OnClickListener {
    final PO_Voucher_Detail detail;

    VoucherDetailCloseListener(PO_Voucher_Detail detail) {
        this.detail = detail;
    }

    public void onClick(View v) {
        // finish returns the user to the previous activity on the back stack.
        this.detail.finish();
    }
}
