/*
 * Confirm-button handler for a dialog raised from a member group task. The join runs
 * asynchronously through execute, so the dialog closes without waiting for its result. The same
 * steps run whichever button index is passed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Confirming joins the membership of the task's company, then closes the dialog.
 */
class CouponAllocationConfirmListener implements android.content.DialogInterface.OnClickListener {

    final Coupon_Customer_Allocation.MemberGroupTask allocation;

    CouponAllocationConfirmListener(Coupon_Customer_Allocation.MemberGroupTask couponAllocationHolder) {
        allocation = couponAllocationHolder;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        allocation.screen.new JoinMemberTask(allocation.companyId).execute(new String[0]);
        dialogInterface.cancel();
    }
}
