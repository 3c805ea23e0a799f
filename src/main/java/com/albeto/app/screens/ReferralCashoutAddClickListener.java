package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens the cashout-add screen for one row, passing the account details of the outer screen.
 */
class ReferralCashoutAddClickListener implements View.OnClickListener {
    final Referral_Cashout.ReferralAdapter cashout;
    final OrderInfo rowData;

    ReferralCashoutAddClickListener(Referral_Cashout.ReferralAdapter ReferralCashoutActivity, OrderInfo rowData) {
        this.cashout = ReferralCashoutActivity;
        this.rowData = rowData;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.cashout.context, Referral_Cashout_Add.class);
        Bundle data = new Bundle();
        data.putString("logo_url", this.cashout.outer.extraLogoUrl);
        data.putString("company_id", this.cashout.outer.companyId);
        data.putString("company_name", this.cashout.outer.companyName);
        data.putString("name", this.cashout.outer.userName);
        data.putString("email", this.cashout.outer.userEmail);
        // The bank account extra is filled from the row's order id.
        data.putString("bank_acc_id", this.rowData.getOrderId());
        intent.putExtras(data);
        // The activity is started through the outer screen, while the intent is built from the
        // adapter's context.
        this.cashout.outer.startActivity(intent);
    }
}
