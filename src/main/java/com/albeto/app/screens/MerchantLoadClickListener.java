/*
 * Each click starts a new ThemeListTask, created as an inner-class instance bound to the merchant
 * activity.
 */
package com.albeto.app.screens;

import android.view.View;

class MerchantLoadClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity merchantActivity;
    MerchantLoadClickListener(Travel_Merchant_Activity merch){
        merchantActivity=merch;
    }

    @Override
    public void onClick(View v) {
        merchantActivity.new ThemeListTask().execute();
    }
}
