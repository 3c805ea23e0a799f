/*
 * Click handler that only dismisses its dialog; the referral details screen reference is kept but
 * not read.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ReferralDismissClickListener implements View.OnClickListener {
    final Referral_Details details;
    final Dialog dialog;

    ReferralDismissClickListener(Referral_Details referralDetails, Dialog referralDialog) {
        details = referralDetails;
        dialog = referralDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
