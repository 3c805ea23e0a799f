package com.albeto.app.screens;

import android.view.View;

import androidx.cardview.widget.CardView;

/**
 * Tab click listener for the company tab.
 */
class CompanyTabClickListener implements View.OnClickListener {
    final PO_Voucher_Home container;
    final CardView company;
    final CardView user;

    CompanyTabClickListener(PO_Voucher_Home home, CardView company, CardView user) {
        this.container = home;
        this.company = company;
        this.user = user;
    }

    /**
     * Restyles both cards first, then records "company" as the home screen's selected tab, using
     * the card handles given at construction.
     */
    public void onClick(View v) {
        this.container.styleCard(false, this.company);
        this.container.styleCard(true, this.user);
        this.container.selectedMethod = "company";
    }
}
