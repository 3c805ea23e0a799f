/*
 * Click handler that starts Food_Order_Frag as an activity on top of Food_Order_List with no
 * intent flags, so Back returns to the list.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OpenOrderFragmentListener implements View.OnClickListener {
    final Food_Order_List orderList;

    OpenOrderFragmentListener(Food_Order_List orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onClick(View view) {
        Intent food = new Intent(orderList, Food_Order_Frag.class);
        orderList.startActivity(food);
    }
}
