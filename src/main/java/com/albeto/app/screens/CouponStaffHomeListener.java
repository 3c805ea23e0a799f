/*
 * Click handler that leaves the staff coupon allocation screen for Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CouponStaffHomeListener implements View.OnClickListener{
    final Coupon_Staff_Allocation allocationScreen;
     CouponStaffHomeListener(Coupon_Staff_Allocation allocationScreen){
        this.allocationScreen=allocationScreen;
    }
    @Override
    public void onClick(View v) {
        Intent intentlogout=new Intent(allocationScreen.context, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP brings a running Home_C3 forward and closes the activities
        // above it, instead of stacking a new copy.
        intentlogout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        allocationScreen.startActivity(intentlogout);
    }
}
