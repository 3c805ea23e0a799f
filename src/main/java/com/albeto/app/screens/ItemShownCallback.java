/*
 * Selection callback for a hotel booking extra row: whatever index is reported, it makes that
 * row's extra checkbox visible.
 */
package com.albeto.app.screens;

import android.view.View;

class ItemShownCallback implements SelectionListener {
    final Hotel_Booking_Extra_Activity.ExtraAdapter adapter;
    final Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder holder;
    ItemShownCallback(Hotel_Booking_Extra_Activity.ExtraAdapter extraAdapter, Hotel_Booking_Extra_Activity.ExtraAdapter.ExtraViewHolder viewHolder) {
        adapter = extraAdapter;
        holder = viewHolder;
    }
    @Override
    public void onSelected(int i) {
        holder.extraCheckBox.setVisibility(View.VISIBLE);
    }
}
