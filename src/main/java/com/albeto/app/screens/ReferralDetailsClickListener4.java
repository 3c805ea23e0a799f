/*
 * Finishes the referral details activity on click, returning to the previous screen in the back
 * stack.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralDetailsClickListener4 implements View.OnClickListener {
    final Referral_Details referralDetails;
    ReferralDetailsClickListener4(Referral_Details det){
        referralDetails=det;
    }

    @Override
    public void onClick(View v) {
        referralDetails.finish();
    }
}
