package com.albeto.app.screens;

import android.view.View;

class AddressItemClickListener implements View.OnClickListener {
    final EC_Cart_Address_Add.StateAdapter adapter;
    final EC_Cart_Address_Add.StateAdapter.StateViewHolder item;
    final int position;
    final CommentData listener;

    AddressItemClickListener(EC_Cart_Address_Add.StateAdapter adapter, 
                             EC_Cart_Address_Add.StateAdapter.StateViewHolder item, 
                             int position, 
                             CommentData listener) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Check if the item is already selected. If not, select it
        if (!item.selected) {
            // Only a new selection updates the index and clears every entry in states. The later
            // steps run on every click, so the dialog closes even on an already selected row.
            adapter.selectedIndex = position;
            // This holder flag is not one of the entries cleared below, so it stays true.
            item.selected = true;

            // Deselect all states
            for (int i = 0; i < adapter.states.size(); i++) {
                adapter.states.get(i).setSelected(false);
            }
        }

        // Notify the listener about the selection status
        listener.setSelected(item.selected);
        // Notify the adapter to refresh the dataset
        adapter.notifyDataSetChanged();
        // Close the associated dialog
        adapter.dialog.dismiss();
    }
}
