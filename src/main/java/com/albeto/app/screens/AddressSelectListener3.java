/*
 * Toggles one address row's selection on the adapter. A click on a selected row sets
 * selectedPosition to -1; any other click records this row's position. The holder and the listing
 * item get the same checked state.
 */
package com.albeto.app.screens;

import android.view.View;

class AddressSelectListener3 implements View.OnClickListener {

    final EC_Cart_Address_List.AddressAdapter adapter;
    final EC_Cart_Address_List.AddressAdapter.AddressViewHolder holder;
    final MerchantListing selectionItem;
    final int position;

    AddressSelectListener3(EC_Cart_Address_List.AddressAdapter adapter, EC_Cart_Address_List.AddressAdapter.AddressViewHolder holder, MerchantListing selectionItem, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.selectionItem = selectionItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.selected) {
            adapter.selectedPosition = -1;
            holder.selected = false;
            selectionItem.setChecked(false);
        } else {
            adapter.selectedPosition = position;
            holder.selected = true;
            selectionItem.setChecked(true);
        }
        // Rebinds every row so each one can be redrawn against the new selectedPosition.
        adapter.notifyDataSetChanged();
    }
}
