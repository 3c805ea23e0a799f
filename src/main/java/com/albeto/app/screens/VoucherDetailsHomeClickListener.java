/*
 * Home button on voucher details that returns to the main home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VoucherDetailsHomeClickListener implements View.OnClickListener {
    final Voucher_Details_V2 activity;

    VoucherDetailsHomeClickListener(Voucher_Details_V2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.context, Home_C3.class);
        // If home is already in the task, everything above it is cleared and that instance is
        // reused, not recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.startActivity(intent);
    }
}
