/*
 * Opens the EC_OrderHistory screen from Food_Order_List when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderHistoryOpenListener implements View.OnClickListener {
    final Food_Order_List list;
    OrderHistoryOpenListener(Food_Order_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(list.context, EC_OrderHistory.class);
        // open_page is sent as the int 4, so the receiver must read it as an int.
        intent.putExtra("open_page", 4);
        list.startActivity(intent);
    }
}
