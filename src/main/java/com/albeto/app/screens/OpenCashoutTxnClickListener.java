/*
 * Opens ReferralCashPointTxn_More for the cashout screen's current company, passing company_id and
 * a type of "cash" as extras. The receiving screen must read the same keys.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenCashoutTxnClickListener implements View.OnClickListener {
    final Referral_Cashout cashout;

    OpenCashoutTxnClickListener(Referral_Cashout cashout) {
        this.cashout = cashout;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.cashout.context, ReferralCashPointTxn_More.class);
        Bundle bundle = new Bundle();
        bundle.putString("company_id", this.cashout.companyId);
        bundle.putString("type", "cash");
        intent.putExtras(bundle);
        this.cashout.startActivity(intent);
    }
}
