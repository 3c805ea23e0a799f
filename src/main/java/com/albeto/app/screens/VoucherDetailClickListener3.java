/*
 * Opens the voucher detail's terms dialog with the item list and label fixed when this listener
 * was created, so every tap shows the same content.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.ArrayList;

class VoucherDetailClickListener3 implements View.OnClickListener {
    final PO_Voucher_Detail detail;
    final String label;
    final ArrayList items;

    VoucherDetailClickListener3(PO_Voucher_Detail detail, ArrayList items, String label) {
        this.detail = detail;
        this.items = items;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        this.detail.showTermsDialog(items, label);
    }
}
