/*
 * Handles a row click in the referral cash-out list by opening Referral_Cashout_Add. The extras
 * carry the outer screen's logo, company and user details, together with the row's identifier.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReferralCashoutAddClickListener implements View.OnClickListener {
    final Referral_Cashout.ReferralAdapter adapter;
    final OrderInfo rowData;

    ReferralCashoutAddClickListener(Referral_Cashout.ReferralAdapter adapter, OrderInfo rowData) {
        this.adapter = adapter;
        this.rowData = rowData;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, Referral_Cashout_Add.class);
        Bundle data = new Bundle();
        data.putString("logo_url", this.adapter.outer.extraLogoUrl);
        data.putString("company_id", this.adapter.outer.companyId);
        data.putString("company_name", this.adapter.outer.companyName);
        data.putString("name", this.adapter.outer.userName);
        data.putString("email", this.adapter.outer.userEmail);
        // The row's getOrderId value is sent under the "bank_acc_id" key.
        data.putString("bank_acc_id", this.rowData.getOrderId());
        intent.putExtras(data);
        // The activity is started from the outer screen; the adapter's context is used only to
        // build the intent.
        this.adapter.outer.startActivity(intent);
    }
}
