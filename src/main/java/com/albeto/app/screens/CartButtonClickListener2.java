/*
 * Opens the FO_Cart screen from the product detail screen, using the detail's context. No extras
 * are passed.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CartButtonClickListener2 implements View.OnClickListener {
    final FO_Product_Detail detail;

    CartButtonClickListener2(FO_Product_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(detail.context, FO_Cart.class);
        detail.startActivity(intent);
    }
}
