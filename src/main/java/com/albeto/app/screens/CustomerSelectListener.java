/*
 * Handles taps on a customer row in the voucher sharing list. Each tap toggles the holder's
 * selected flag and check mark, and adds the customer's id to the activity's selectedCustomerIds
 * list or removes it.
 */
package com.albeto.app.screens;

import android.view.View;

/**
 * Toggles the selection status of {@code voucher}, showing or hiding the check mark
 * in the view holder and updating the list of selected ids.
 */
class CustomerSelectListener implements SelectionListener {
	final Voucher_List_Similar_V2.CustomerAdapter outer;
	final Voucher_List_Similar_V2.CustomerAdapter.CustomerViewHolder holder;
	final Voucher_List_Similar_V2.SelectableCustomer customer;

	CustomerSelectListener(Voucher_List_Similar_V2.CustomerAdapter customerAdapter, Voucher_List_Similar_V2.CustomerAdapter.CustomerViewHolder holder, Voucher_List_Similar_V2.SelectableCustomer customer) {
		outer = customerAdapter;
		this.holder = holder;
		this.customer = customer;
	}

	@Override
	public void onSelected(int position) {
		// The holder's flag decides the branch, so selection state follows the recycled view
		// holder and not the customer object.
		if (holder.selected) {
			holder.chosenImage.setVisibility(View.GONE);
			holder.selected = false;
			customer.setShared(false);
			for (int i = 0; i < outer.activity.selectedCustomerIds.size(); i++) {
				// Ids are compared with equals, so a match is by value, not by reference.
				if (customer.getCustomerId().equals(outer.activity.selectedCustomerIds.get(i))) {
					outer.activity.selectedCustomerIds.remove(i);
				}
			}
		} else {
			holder.chosenImage.setVisibility(View.VISIBLE);
			holder.selected = true;
			// The id is added without checking for an existing entry; the holder flag makes taps
			// alternate between adding and removing.
			outer.activity.selectedCustomerIds.add(customer.getCustomerId());
		}
		System.out.println(" xxxxxx " + outer.activity.selectedCustomerIds);
	}
}
