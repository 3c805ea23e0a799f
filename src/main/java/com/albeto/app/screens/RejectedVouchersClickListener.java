/*
 * Click handler on the voucher group list that opens the similar-voucher list set to show rejected
 * vouchers for the current company.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class RejectedVouchersClickListener implements View.OnClickListener {
    final Voucher_List_GroupList list;

    RejectedVouchersClickListener(Voucher_List_GroupList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.list.context, Voucher_List_Similar_V2.class);
        i.putExtra("type_show", "rejected");
        // The extras give the list type, the company, a blank voucher id and open_redeem as the
        // boolean false.
        i.putExtra("voucher_id", "");
        i.putExtra("company_id", this.list.companyId);
        i.putExtra("open_redeem", false);
        this.list.startActivity(i);
    }
}
