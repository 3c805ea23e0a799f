/*
 * Toggles a category in the voucher group filter dialog, then refreshes the filter label, reloads
 * the vouchers, closes the dialog and redraws the category list.
 */
package com.albeto.app.screens;

class VoucherGroupSelectionCallback implements SelectionListener {
    final Voucher_List_GroupList.SortAdapter host;
    final CategoryFilter source;

    VoucherGroupSelectionCallback(Voucher_List_GroupList.SortAdapter host, CategoryFilter source) {
        this.host = host;
        this.source = source;
    }

    @Override
    public void onSelected(int viewId) {
        // Toggle the category's checked state
        if (source.isSelected()) {
            source.setSelected(false);
        } else {
            source.setSelected(true);
        }
        // The label update and the reload run after the toggle, so both use the category's new
        // state.
        host.activity.updateFilterLabel();
        host.activity.reloadVouchers();
        host.dialog.dismiss();
        host.activity.categoryAdapter.notifyDataSetChanged();
    }
}
