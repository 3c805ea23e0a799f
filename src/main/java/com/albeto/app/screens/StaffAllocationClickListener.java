/*
 * Sends a stamp grant for the chosen number of stamps, with the bill number and purchase amount
 * from the form, or asks the user to pick a number first.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class StaffAllocationClickListener implements View.OnClickListener {

    final Coupon_Staff_Allocation activity;
    StaffAllocationClickListener(Coupon_Staff_Allocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.quantity == 0){
            Toast.makeText(activity.getApplicationContext(), activity.res.getString(R.string.please_choose_number_of_stamp_to_give),Toast.LENGTH_LONG).show();
        }else{
            String voucherCode = activity.etBillNo.getText().toString();
            String purchaseAmountStr = activity.etPurchaseAmount.getText().toString();
            // An empty amount field sends 0.00. Text that is not a number makes parseDouble throw
            // NumberFormatException.
            double purchaseAmount = 0.00;
            if(purchaseAmountStr.length()>0){
                purchaseAmount = Double.parseDouble(purchaseAmountStr);
            }
            if(voucherCode.length()<0){
                voucherCode="";
            }
            // Every space is removed from the code: " AB 12 " is sent as "AB12".
            activity.new GiveStampTask(activity.agentUser,activity.quantity,purchaseAmount, voucherCode.replace(" ","")).execute(new String[0]);

        }



    }
}
