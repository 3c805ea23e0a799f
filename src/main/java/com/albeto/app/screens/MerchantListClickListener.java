/*
 * Click handler that asks the membership merchant list screen to show its calendar dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class MerchantListClickListener implements View.OnClickListener {
    final Membership_Merchant_List list;

    MerchantListClickListener(Membership_Merchant_List list){
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        this.list.showCalendarDialog();

    }
}
