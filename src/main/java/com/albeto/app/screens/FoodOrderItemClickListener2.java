/*
 * Selection handler for one order row that opens the order details screen with the row's order id
 * and platform as extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class FoodOrderItemClickListener2 implements SelectionListener {
    final Food_Order_List.OrderListAdapter owner;
    final Food_Order_List.OrderItem order;

    FoodOrderItemClickListener2(Food_Order_List.OrderListAdapter listAdapter, Food_Order_List.OrderItem orderItem) {
        this.owner = listAdapter;
        this.order = orderItem;
    }

    @Override
    public void onSelected(int position) {

        // The position argument is ignored: the order captured at construction decides which
        // details open, and the adapter's outer activity starts the screen.
        Intent detailIntent =
                new Intent(owner.outer, Food_Order_Details.class);

        Bundle bundle = new Bundle();
        bundle.putString("order_id", order.getOrderId());
        bundle.putString("platform", order.getPlatform());

        detailIntent.putExtras(bundle);
        owner.outer.startActivity(detailIntent);
    }
}
