/*
 * Switches the order list to its e-commerce view: it hides topItem, shows ecommerceLayout, and
 * restyles orderButton as active and demandButton as inactive through styleActionButton.
 */
package com.albeto.app.screens;

import android.view.View;

class OrderListToggleListener implements View.OnClickListener {
    final Food_Order_List orderList;

    OrderListToggleListener(Food_Order_List orderList) {
        this.orderList = orderList;
    }

    @Override
    public void onClick(View view) {
        this.orderList.topItem.setVisibility(View.GONE);
        this.orderList.ecommerceLayout.setVisibility(View.VISIBLE);
        orderList.styleActionButton(false, orderList.demandButton);
        orderList.styleActionButton(true, orderList.orderButton);
    }
}
