/*
 * Click handler that returns from VoucherReferral_More to Home_C3. It clears screens above an
 * existing Home_C3 and reuses that instance instead of starting a new copy.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VoucherReferralMoreListener implements View.OnClickListener{
    final VoucherReferral_More more;
    VoucherReferralMoreListener(VoucherReferral_More more){
        this.more = more;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(more.context, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        more.startActivity(intent);
    }
}
