package com.albeto.app.screens;

import android.view.View;

class VendorCallbackClickListener implements View.OnClickListener {
    final String vendorCode;
    final RemoveAgentListener holder;

    VendorCallbackClickListener(RemoveAgentListener holder, String vendorCode) {
        this.holder = holder;
        this.vendorCode = vendorCode;
    }

    @Override
    public void onClick(final View v) {
        // Each click starts a separate task for this vendor code, so repeated clicks start
        // repeated tasks.
        holder.owner.referralList.new JoinCompanyTask(vendorCode).execute();
    }
}
