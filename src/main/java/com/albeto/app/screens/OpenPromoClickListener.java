/*
 * Click listener on the third-party voucher web view screen that opens the Promo_v2 screen with an
 * intent that carries no extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OpenPromoClickListener implements View.OnClickListener {
    final Webview_3rdPartyVoucher voucherActivity;

    OpenPromoClickListener(Webview_3rdPartyVoucher voucherActivity) {
        this.voucherActivity = voucherActivity;
    }

    @Override
    public void onClick(View view) {
        Intent promo = new Intent(voucherActivity.context, Promo_v2.class);
        voucherActivity.startActivity(promo);
    }
}
