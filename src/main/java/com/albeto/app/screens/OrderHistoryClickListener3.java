/*
 * Opens the order history screen on its first page when the bound view is clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderHistoryClickListener3 implements View.OnClickListener {
    final Food_Order_List orderList;

    OrderHistoryClickListener3(Food_Order_List foodOrderList) {
        this.orderList = foodOrderList;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.orderList.context, EC_OrderHistory.class);
        // Passed as an int, so the receiving screen has to read it with an int accessor; 0 selects
        // the first page.
        intent.putExtra("open_page", 0);
        this.orderList.startActivity(intent);
    }
}
