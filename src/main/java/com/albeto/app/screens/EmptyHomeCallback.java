/*
 * Selection callback for the home screen's voucher adapter; its selection handler takes no action.
 */
package com.albeto.app.screens;

class EmptyHomeCallback implements SelectionListener {
    final FO_Homev2.VoucherAdapter adapter;

    EmptyHomeCallback(final FO_Homev2.VoucherAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int which) {
    }
}
