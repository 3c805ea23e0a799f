/*
 * Applies a category picked in the vendor product category dialog by closing the dialog, storing
 * the choice on the host, updating the category filter label and reloading products.
 */
package com.albeto.app.screens;

import android.app.Dialog;

class CategorySelectListener implements SelectionListener {
	final VendorProductFragment.CategoryDialogHolder holder;
	final ProductInfo3 choice;

	CategorySelectListener(VendorProductFragment.CategoryDialogHolder categoryDialogHolder,
			ProductInfo3 choice) {
		this.holder = categoryDialogHolder;
		this.choice = choice;
	}

	@Override
	public void onSelected(int position) {
		Dialog dialog = this.holder.dialog;
		// The dialog may be null, so it is dismissed only when present.
		if (dialog != null) {
			dialog.dismiss();
		}

		// The category id is taken from the choice's subtitle field.
		this.holder.host.categoryId = this.choice.getSubtitle();
		this.holder.host.categoryName = this.choice.getName();
		this.holder.host.setFilterLabel(this.holder.host.categoryText, "category", this.holder.host.categoryName,
				true);
		this.holder.host.loadProducts();
	}
}
