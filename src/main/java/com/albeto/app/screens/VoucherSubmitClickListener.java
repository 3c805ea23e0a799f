/*
 * Submit handler on the voucher details screen. It shares the voucher with the selected ids
 * through a background task, or asks the user to pick at least one when none are selected.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class VoucherSubmitClickListener implements View.OnClickListener {

    final Voucher_Details_V2 activity;
    final String voucherId;

    @Override
    public void onClick(View v) {

        if (activity.selectedIds.size() > 0) {
            activity.new ShareReferralTask(voucherId, activity.selectedIds).execute();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.resources.getString(R.string.please_choose_at_least_1), Toast.LENGTH_LONG).show();
        }

    }

    VoucherSubmitClickListener(Voucher_Details_V2 detailsActivity, String id) {
        activity = detailsActivity;
        voucherId = id;
    }
}
