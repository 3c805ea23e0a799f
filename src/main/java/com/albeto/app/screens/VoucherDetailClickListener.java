/*
 * Click handler that opens the owner's terms dialog for one voucher, passing the list and voucher
 * code captured when the listener was created.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.ArrayList;

class VoucherDetailClickListener implements View.OnClickListener {

    final PO_Voucher_Detail owner;
    final ArrayList list;
    final String vouchercode;

    VoucherDetailClickListener(PO_Voucher_Detail owner, ArrayList list, String vouchercode) {
        this.owner = owner;
        this.list = list;
        this.vouchercode = vouchercode;
    }

    @Override
    public void onClick(View view) {
        this.owner.showTermsDialog(this.list, this.vouchercode);
    }
}
