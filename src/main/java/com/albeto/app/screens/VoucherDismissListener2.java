/*
 * Dismisses the shareDialog of Voucher_Details_V2 on a click; the field is read at click time, so
 * it must be set by then.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherDismissListener2 implements View.OnClickListener {
    final Voucher_Details_V2 voucherActivity;
    VoucherDismissListener2(Voucher_Details_V2 voucher) {
        voucherActivity = voucher;
    }
    @Override
    public void onClick(View v) {
        voucherActivity.shareDialog.dismiss();
    }
}
