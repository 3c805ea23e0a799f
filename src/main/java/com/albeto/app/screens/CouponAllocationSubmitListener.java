/*
 * Submit handler for the coupon allocation screen. With at least one attached photo it starts a
 * CollectStampTask with the parsed purchase amount and bill number. Otherwise it shows a long
 * toast asking for the bill photo.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class CouponAllocationSubmitListener implements View.OnClickListener{
    final Coupon_Customer_Allocation allocation;
    CouponAllocationSubmitListener(Coupon_Customer_Allocation allocation){
        this.allocation = allocation;
    }

    @Override
    public void onClick(View v) {
        if(allocation.photoPaths.size() > 0) {
            String customNumber = allocation.etBillNo.getText().toString();
            String amountString = allocation.purchaseAmountInput.getText().toString();
            double purchaseAmount = 0;
            // An empty amount field leaves the amount at 0.
            if (amountString.length() > 0) {
                purchaseAmount = Double.parseDouble(amountString);
            }
            String billNumber = "";
            if (customNumber.length() >= 0) {
                // All spaces are removed, so "AB 12 3" becomes "AB123".
                billNumber = customNumber.replace(" ", "");
            }
            allocation.new CollectStampTask(purchaseAmount, billNumber).execute();
        }
        else{
            Toast.makeText(allocation.getApplicationContext(),
                    allocation.resources.getString(R.string.please_attach_your_bill_photo),
                    Toast.LENGTH_LONG).show();
        }
    }
}
