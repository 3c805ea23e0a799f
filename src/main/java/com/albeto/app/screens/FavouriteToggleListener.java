/*
 * Flips the selected state of one category filter when chosen, then has the voucher home screen
 * update its filter label and reload vouchers, and the adapter redraw its rows.
 */
package com.albeto.app.screens;

class FavouriteToggleListener implements SelectionListener {
    final CategoryFilter filter;
    final PO_Voucher_Home.VoucherHomeAdapter adapter;

    FavouriteToggleListener(PO_Voucher_Home.VoucherHomeAdapter voucherHomeAdapter, CategoryFilter category) {
        this.adapter = voucherHomeAdapter;
        this.filter = category;
    }

    @Override
    public void onSelected(int i) {
        if (this.filter.isSelected()) {
            this.filter.setSelected(false);
        } else {
            this.filter.setSelected(true);
        }
        // These run after the flip so the label and the reload both see the new state.
        this.adapter.poVoucherHome.updateFilterLabel();
        this.adapter.poVoucherHome.loadVouchers();
        this.adapter.notifyDataSetChanged();
    }
}
