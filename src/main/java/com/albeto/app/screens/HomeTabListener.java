/*
 * Selects the "c3" method on the voucher home screen.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.cardview.widget.CardView;

class HomeTabListener implements View.OnClickListener {
    final PO_Voucher_Home activity;
    final CardView c3Tabs;
    final CardView c2Tabs;

    HomeTabListener(PO_Voucher_Home voucherHome, CardView c3, CardView c2) {
        activity = voucherHome;
        c3Tabs = c3;
        c2Tabs = c2;
    }

    @Override
    public void onClick(View view) {
        // The c3 card is styled as selected and c2 as not, so the two cards never both look
        // chosen.
        activity.styleCard(true, c3Tabs);
        activity.styleCard(false, c2Tabs);
        activity.selectedMethod = "c3";
    }
}
