/*
 * Click listener held by a PromoAdapter whose onClick body is empty, so taps have no effect.
 */
package com.albeto.app.screens;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {
    private final Voucher_Details_V2.PromoAdapter adapter;

    EmptyClickListener2(Voucher_Details_V2.PromoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
