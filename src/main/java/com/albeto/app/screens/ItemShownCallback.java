package com.albeto.app.screens;

import android.view.View;

class ItemShownCallback implements SelectionListener {
    final Hotel_Booking_Extra_Activity.RoomAdapter adapter;
    final Hotel_Booking_Extra_Activity.RoomAdapter.RoomHolder holder;
    ItemShownCallback(Hotel_Booking_Extra_Activity.RoomAdapter a, Hotel_Booking_Extra_Activity.RoomAdapter.RoomHolder r) {
        adapter = a;
        holder = r;
    }
    @Override
    public void onSelected(int i) {
        // Any index makes the extra checkbox visible, and nothing here hides it again.
        holder.extraCheckBox.setVisibility(View.VISIBLE);
    }
}
