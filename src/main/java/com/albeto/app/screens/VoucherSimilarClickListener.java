/*
 * Click handler that opens VoucherReferral_More for the voucher id captured at construction, sent
 * as voucher_receive_id.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VoucherSimilarClickListener implements View.OnClickListener{
    final Voucher_List_Similar_V2 activity;
    final String voucherId;
    VoucherSimilarClickListener(Voucher_List_Similar_V2 activity, String voucherId){
        this.activity = activity;
        this.voucherId = voucherId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, VoucherReferral_More.class);
        intent.putExtra("voucher_receive_id", voucherId);
        activity.startActivity(intent);
        // startActivity returns at once, so the share dialog is dismissed right after the launch
        // is queued.
        activity.shareDialog.dismiss();
    }
}
