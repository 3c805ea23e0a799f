package com.albeto.app.screens;

import android.view.View;

/**
 * Tapping this does nothing.
 */
class EmptyClickListener2 implements View.OnClickListener {
    private final Voucher_Details_V2.PromoAdapter holder;

    EmptyClickListener2(Voucher_Details_V2.PromoAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
