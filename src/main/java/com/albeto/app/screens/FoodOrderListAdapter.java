/*
 * Swipe callback tied to an order list: when a row is swiped, it reads the row's current adapter
 * position and fetches the matching entry from the list's orderItems.
 */
package com.albeto.app.screens;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

class FoodOrderListAdapter extends SwipeDeleteCallback {

    final Food_Order_List orderList;

    FoodOrderListAdapter(Food_Order_List list, Context context) {
        super(context);
        orderList = list;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's own adapter position is read rather than the position argument.
        int adapterPosition = viewHolder.getAdapterPosition();

        Food_Order_List.OrderItem orderItem = orderList.orderItems.get(adapterPosition);
    }
}
