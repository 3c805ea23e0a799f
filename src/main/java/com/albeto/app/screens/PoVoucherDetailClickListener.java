/*
 * Click listener tied to a PO_Voucher_Detail.PromoAdapter; its onClick body is empty, so a click
 * does nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class PoVoucherDetailClickListener implements View.OnClickListener {
    final PO_Voucher_Detail.PromoAdapter adapter;

    @Override
    public void onClick(View view) {
    }

    PoVoucherDetailClickListener(final PO_Voucher_Detail.PromoAdapter adapter) {
        this.adapter = adapter;
    }
}
