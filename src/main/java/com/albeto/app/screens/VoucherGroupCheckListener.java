/*
 * Flips a voucher category chip's selected state on each selection, then updates the filter label,
 * reloads the vouchers and redraws the chips.
 */
package com.albeto.app.screens;

class VoucherGroupCheckListener implements SelectionListener {
	final Voucher_List_GroupList.CategoryChipAdapter adapter;
	final CategoryFilter group;

	VoucherGroupCheckListener(Voucher_List_GroupList.CategoryChipAdapter adapter, CategoryFilter categoryFilter) {
		this.adapter = adapter;
		this.group = categoryFilter;
	}

	@Override
	public void onSelected(int position) {
		if (this.group.isSelected()) {
			this.group.setSelected(false);
		} else {
			this.group.setSelected(true);
		}
		// The label update and reload run after the flip, so they see the new selection.
		this.adapter.host.updateFilterLabel();
		this.adapter.host.reloadVouchers();
		this.adapter.notifyDataSetChanged();
	}
}
