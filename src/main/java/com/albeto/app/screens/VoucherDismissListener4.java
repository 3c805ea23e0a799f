/*
 * Closes the popup shown on the voucher details screen.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDismissListener4 implements View.OnClickListener {
    final Voucher_Details_V2 activity;
    final Dialog dialogPopup;

    VoucherDismissListener4(Voucher_Details_V2 voucherDetails, Dialog activityPopup) {
        activity = voucherDetails;
        dialogPopup = activityPopup;
    }

    @Override
    public void onClick(View view) {
        // Only the popup closes; the activity stays open.
        dialogPopup.dismiss();
    }
}
