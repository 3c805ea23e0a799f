/*
 * Click handler that opens the owner's share dialog through showShareDialog, whichever view was
 * clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralDetailsClickListener3 implements View.OnClickListener {

    final Referral_Details owner;

    ReferralDetailsClickListener3(Referral_Details owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        this.owner.showShareDialog();
    }
}
