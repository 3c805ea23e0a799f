/*
 * Opens EC_OrderHistory from the Food_Order_List screen, passing open_page 2 as an int extra; the
 * intent is built from the list screen's context field.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderHistoryClickListener implements View.OnClickListener {
    final Food_Order_List orderList;

    OrderHistoryClickListener(Food_Order_List foodOrderList) {
        this.orderList = foodOrderList;
    }

    @Override
    public void onClick(View view) {
        Intent orderHistoryIntent = new Intent(this.orderList.context, EC_OrderHistory.class);
        orderHistoryIntent.putExtra("open_page", 2);
        this.orderList.startActivity(orderHistoryIntent);
    }
}
