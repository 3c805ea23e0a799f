/*
 * Click handler for the company tab on PO_Voucher_Home. It restyles the two tab cards through the
 * home screen's styleCard and records "company" in that screen's shared selectedMethod field.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.cardview.widget.CardView;

/**
 * Tab click listener for the company tab.
 */
class CompanyTabClickListener implements View.OnClickListener {
    final PO_Voucher_Home container;
    final CardView c3Tabs;
    final CardView c2Tabs;

    CompanyTabClickListener(PO_Voucher_Home home, CardView c3Tabs, CardView c2Tabs) {
        this.container = home;
        this.c3Tabs = c3Tabs;
        this.c2Tabs = c2Tabs;
    }

    public void onClick(View v) {
        // styleCard gets false for c3Tabs and true for c2Tabs. Each call touches a different card,
        // so their order does not matter.
        this.container.styleCard(false, this.c3Tabs);
        this.container.styleCard(true, this.c2Tabs);
        this.container.selectedMethod = "company";
    }
}
