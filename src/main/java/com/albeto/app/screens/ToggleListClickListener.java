/*
 * Switches Food_Order_List to its top item view. The top item is shown, the ecommerce layout is
 * hidden, the demand button is styled active and the order button inactive.
 */
package com.albeto.app.screens;

import android.view.View;

class ToggleListClickListener implements View.OnClickListener {
    final Food_Order_List list;

    ToggleListClickListener(Food_Order_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.topItem.setVisibility(View.VISIBLE);
        list.ecommerceLayout.setVisibility(View.GONE);

        list.styleActionButton(true, list.demandButton);
        list.styleActionButton(false, list.orderButton);
    }
}
