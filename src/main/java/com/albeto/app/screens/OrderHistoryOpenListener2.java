/*
 * Opens the order history screen from the food order list, asking it to open page 5.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderHistoryOpenListener2 implements android.view.View.OnClickListener {
    final Food_Order_List list;

    OrderHistoryOpenListener2(Food_Order_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(list.context, EC_OrderHistory.class);
        // open_page is put as an int, so the receiver has to read it as an int extra.
        intent.putExtra("open_page", 5);
        list.startActivity(intent);
    }
}
