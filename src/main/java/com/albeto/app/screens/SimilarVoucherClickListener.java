/*
 * Shares a referral for the query given at construction with the customers currently selected on
 * the similar-voucher list. When none are selected, it shows a long toast asking for at least one.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class SimilarVoucherClickListener implements View.OnClickListener {
    final Voucher_List_Similar_V2 listActivity;
    final String query;

    SimilarVoucherClickListener(Voucher_List_Similar_V2 listActivity, String query) {
        this.listActivity = listActivity;
        this.query = query;
    }
    @Override
    public void onClick(View v) {
        // The check runs at click time, so selections made after the listener was built are
        // counted.
        if(listActivity.selectedCustomerIds.size() > 0) {
            listActivity.new ShareReferralTask(query,
                    listActivity.selectedCustomerIds).execute();
        } else{
            Toast.makeText(listActivity.getApplicationContext(),
                    listActivity.resources.getString(R.string.please_choose_at_least_1),
            Toast.LENGTH_LONG).show();
        }
    }
}
