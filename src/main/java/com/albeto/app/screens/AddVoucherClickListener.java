/*
 * Click handler that passes each click to the voucher list screen's showAddVoucherDialog, so the
 * dialog logic stays in that screen.
 */
package com.albeto.app.screens;

import android.view.View;

class  AddVoucherClickListener implements View.OnClickListener {
    final Voucher_List_GroupList activity;
    AddVoucherClickListener(Voucher_List_GroupList voucherListGroupList) {
        this.activity = voucherListGroupList;
    }

    @Override
    public void onClick(View view) {
        activity.showAddVoucherDialog();
    }
}
