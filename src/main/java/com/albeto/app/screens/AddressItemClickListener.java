package com.albeto.app.screens;

import android.view.View;

class AddressItemClickListener implements View.OnClickListener {
    final EC_Cart_Address_Add.StateAdapter adapter;
    final EC_Cart_Address_Add.StateAdapter.StateViewHolder holder;
    final int position;
    final CommentData state;

    AddressItemClickListener(EC_Cart_Address_Add.StateAdapter adapter, 
                             EC_Cart_Address_Add.StateAdapter.StateViewHolder holder, 
                             int position, 
                             CommentData state) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        // Check if the item is already selected. If not, select it
        if (!holder.selected) {
            // Only a new selection updates the index and clears every entry in states. The later
            // steps run on every click, so the dialog closes even on an already selected row.
            adapter.selectedIndex = position;
            // This holder flag is not one of the entries cleared below, so it stays true.
            holder.selected = true;

            // Deselect all states
            for (int i = 0; i < adapter.states.size(); i++) {
                adapter.states.get(i).setSelected(false);
            }
        }

        // Copy the selection status to the state
        state.setSelected(holder.selected);
        // Notify the adapter to refresh the dataset
        adapter.notifyDataSetChanged();
        // Close the associated dialog
        adapter.dialog.dismiss();
    }
}
