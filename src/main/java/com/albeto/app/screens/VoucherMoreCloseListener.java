/*
 * Close handler that finishes the activity it holds on every click.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherMoreCloseListener implements View.OnClickListener {
    final VoucherReferral_More activity;

    VoucherMoreCloseListener(VoucherReferral_More activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
