/*
 * Click handler that asks PO_Voucher_Home to show its terms dialog for the voucher list and label
 * fixed at creation; the list is held by reference, so changes made before the click appear.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.ArrayList;

class VoucherHomeListener implements View.OnClickListener {
    final ArrayList vouchers;
    final PO_Voucher_Home home;
    final String label;


    VoucherHomeListener(PO_Voucher_Home pVoucherHome, ArrayList list, String label) {
        this.home =pVoucherHome;
        this.vouchers =list;
        this.label =label;
    }

    @Override
    public void onClick(View v) {
        this.home.showTermsDialog(this.vouchers, this.label);
    }
}
