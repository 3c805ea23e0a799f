/*
 * Starts PO_Voucher_Home using the group list activity's context field. The list activity is not
 * finished here, so it remains on the back stack.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VoucherHomeClickListener6 implements View.OnClickListener {
    final Voucher_List_GroupList activity;

    VoucherHomeClickListener6(Voucher_List_GroupList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, PO_Voucher_Home.class);
        this.activity.startActivity(intent);
    }
}
