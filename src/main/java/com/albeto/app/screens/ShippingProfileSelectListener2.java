/*
 * Click handler for a state row in the shipping profile list. It marks the row selected, records
 * its index in the adapter, copies the flag into the state item, refreshes the list and closes the
 * dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class ShippingProfileSelectListener2 implements View.OnClickListener {
    final EC_ShippingProfile_Details.StateListAdapter adapter;
    final EC_ShippingProfile_Details.StateListAdapter.StateViewHolder holder;
    final int position;
    final CommentData state;

    ShippingProfileSelectListener2(EC_ShippingProfile_Details.StateListAdapter stateAdapter,
                              EC_ShippingProfile_Details.StateListAdapter.StateViewHolder viewHolder,
                              int index,
                              CommentData state) {

        this.adapter = stateAdapter;
        this.holder = viewHolder;
        this.position = index;
        this.state = state;
    }

    @Override
    public void onClick(View v) {

        // A row that is already selected keeps its state, and the adapter index is left unchanged.
        // Nothing here ever clears a selection.
        if (!holder.selected) {
            adapter.selectedIndex = position;
            holder.selected = true;
        }

        state.setSelected(holder.selected);

        adapter.notifyDataSetChanged();

        adapter.dialog.dismiss();
    }
}
