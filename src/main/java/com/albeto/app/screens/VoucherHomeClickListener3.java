/*
 * Click handler that opens the voucher home terms dialog with the item list and label captured at
 * construction; the list is held by reference, not copied here.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.ArrayList;

class VoucherHomeClickListener3 implements View.OnClickListener {
    final ArrayList items;
    final PO_Voucher_Home home;
    final String label;

    VoucherHomeClickListener3(PO_Voucher_Home home, ArrayList items, String label) {
        this.home = home;
        this.items = items;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        home.showTermsDialog(items, label);
    }
}
