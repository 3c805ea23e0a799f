/*
 * Click handler on the referral details screen that dismisses the dialog passed to its
 * constructor, without firing its cancel listeners.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ReferralDismissClickListener2 implements View.OnClickListener {
    final Referral_Details details;
    final Dialog dialog;

    ReferralDismissClickListener2(Referral_Details details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
