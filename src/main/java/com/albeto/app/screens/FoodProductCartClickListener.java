/*
 * Cart bar tap on FO_Product_Detail. It opens FO_Cart when cartBarEnabled is set; otherwise it
 * shows the add_cart_warn string as a long toast and stays on the page.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class FoodProductCartClickListener implements View.OnClickListener {
    final FO_Product_Detail detail;
    FoodProductCartClickListener(FO_Product_Detail detail){this.detail = detail;}

    @Override
    public void onClick(View v) {
        if(detail.cartBarEnabled) {
            Intent intent = new Intent(detail.context, FO_Cart.class);
            detail.startActivity(intent);
        } else {
            Toast.makeText(detail.getApplicationContext(),detail.resources.getString(R.string.add_cart_warn), Toast.LENGTH_LONG).show();
        }
    }
}
