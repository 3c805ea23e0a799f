/*
 * Starts a ShareReferralTask for the voucher with the selected customer ids; when no customer is
 * selected, the click does nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherMoreClickListener implements View.OnClickListener{

    final VoucherReferral_More owner;

    VoucherMoreClickListener(VoucherReferral_More owner){
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        if(owner.selectedCustomerIds.size() > 0){
            owner.new ShareReferralTask(owner.voucherReceiveId, owner.selectedCustomerIds).execute();
        }
    }
}
