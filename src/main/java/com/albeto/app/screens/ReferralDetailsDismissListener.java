/*
 * Dismisses the dialog given at construction. The referral agent details screen is held but not
 * read.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ReferralDetailsDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final Referral_Agent_Details details;

    ReferralDetailsDismissListener(Referral_Agent_Details details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
