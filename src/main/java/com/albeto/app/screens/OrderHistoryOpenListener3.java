/*
 * Opens EC_OrderHistory from the food order list and leaves the list screen beneath it.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OrderHistoryOpenListener3 implements View.OnClickListener {
    final Food_Order_List list;

    OrderHistoryOpenListener3(Food_Order_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {

            Intent profileIntent = new Intent(list.context, EC_OrderHistory.class);
            // open_page is stored as an int (1), not a string, so it must be read back with an int
            // getter.
            profileIntent.putExtra("open_page", 1);
            list.startActivity(profileIntent);

        }
}
