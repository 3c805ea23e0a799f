/*
 * Click handler that closes the voucher group list screen by calling finish on the activity.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherListFinishListener implements View.OnClickListener{
    final Voucher_List_GroupList activity;
     VoucherListFinishListener(Voucher_List_GroupList activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
