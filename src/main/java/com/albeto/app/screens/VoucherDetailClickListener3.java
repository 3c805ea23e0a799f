package com.albeto.app.screens;

import android.view.View;

import java.util.ArrayList;

/**
 * The list is kept by reference, so changes made to that same list later still reach the dialog.
 */
class VoucherDetailClickListener3 implements View.OnClickListener {
    final PO_Voucher_Detail detail;
    final String label;
    final ArrayList items;

    VoucherDetailClickListener3(PO_Voucher_Detail pO_Voucher_Detail, ArrayList arrayList, String string) {
        this.detail = pO_Voucher_Detail;
        this.items = arrayList;
        this.label = string;
    }

    @Override
    public void onClick(View view) {
        this.detail.showTermsDialog(items, label);
    }
}
