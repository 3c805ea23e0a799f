/*
 * On click, starts a join-company request for the stored vendor code, through the referral list
 * reached from the listener's owner.
 */
package com.albeto.app.screens;

import android.view.View;

class VendorCallbackClickListener implements View.OnClickListener {
    final String vendorCode;
    final RemoveAgentListener listener;

    /**
     * The constructor takes the listener first and the vendor code second.
     */
    VendorCallbackClickListener(RemoveAgentListener listener, String vendorCode) {
        this.listener = listener;
        this.vendorCode = vendorCode;
    }

    @Override
    public void onClick(final View v) {
        listener.owner.referralList.new JoinCompanyTask(vendorCode).execute();
    }
}
