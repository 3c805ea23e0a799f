package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Decrements stamp allocation quantity; at 1 shows a minimum-quantity toast instead.
 */
final class CouponStampDecrementListener implements View.OnClickListener {
    final Coupon_Staff_Allocation allocation;

    CouponStampDecrementListener(Coupon_Staff_Allocation allocation) {
        this.allocation = allocation;
    }

    @Override
    public void onClick(View v) {
        int qty = allocation.quantity;
        // Quantity never drops below 1 here: at 1 only a toast appears, while 3 becomes 2.
        if (qty == 1) {
            Context ctx = allocation.getApplicationContext();
            String msg = allocation.res.getString(R.string.minimum_stamp_quantity_is_1);
            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
        } else {
            allocation.quantity = qty - 1;
            allocation.txtQty.setText("" + allocation.quantity);
        }
    }
}
