/*
 * Click handler that opens PO_Voucher_Home on top of Voucher_List_GroupList, which stays open
 * beneath it because it is not finished.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VoucherHomeClickListener5 implements View.OnClickListener {
    final Voucher_List_GroupList listActivity;
    VoucherHomeClickListener5(Voucher_List_GroupList listActivity){ this.listActivity = listActivity;}
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(listActivity, PO_Voucher_Home.class);
        listActivity.startActivity(intent);
    }
}
