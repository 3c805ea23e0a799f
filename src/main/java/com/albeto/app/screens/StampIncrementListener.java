/*
 * Raises the stamp quantity on Coupon_Staff_Allocation by one per tap and shows it in txtQty, up
 * to a cap of 8.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class StampIncrementListener implements View.OnClickListener {
    final Coupon_Staff_Allocation allocation;

    StampIncrementListener(Coupon_Staff_Allocation allocation) {
        this.allocation = allocation;
    }

    public void onClick(View v) {
        // Only exact equality with 8 blocks the increment, so quantity must start at 8 or below.
        // At 8 a toast is shown and the value stays.
        if (allocation.quantity == 8){
            Toast.makeText(allocation.getApplicationContext(), allocation.res.getString(R.string.maximum_stamp_quantity_is_8), Toast.LENGTH_LONG).show();
        }
        else{
            allocation.quantity++;
            allocation.txtQty.setText(""+allocation.quantity);
        }
    }
}
