/*
 * Selection callback for the voucher image adapter whose onSelected body is empty, so a selection
 * does nothing.
 */
package com.albeto.app.screens;

class VoucherItemListener implements SelectionListener {
    final Voucher_Details_V2.ImageAdapter adapter;

    VoucherItemListener(Voucher_Details_V2.ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int itemPosition) {

    }
}
