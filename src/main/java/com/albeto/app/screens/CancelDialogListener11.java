/*
 * Dialog button handler that cancels whichever dialog delivered the click, whatever button id
 * arrives, for the Coupon_Customer_Allocation screen.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener11 implements DialogInterface.OnClickListener {
    final Coupon_Customer_Allocation allocation;

    CancelDialogListener11(Coupon_Customer_Allocation couponCustomerAllocation) {
        this.allocation =couponCustomerAllocation;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
