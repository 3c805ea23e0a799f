/*
 * Returns from the voucher detail screen to Home_C3. CLEAR_TOP with SINGLE_TOP reuses an existing
 * home instance and finishes the screens above it.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VoucherHomeNavListener implements View.OnClickListener {
    final PO_Voucher_Detail detail;

    VoucherHomeNavListener(PO_Voucher_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {

        Intent homeIntent = new Intent(detail.context, Home_C3.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        detail.startActivity(homeIntent);

    }
}
