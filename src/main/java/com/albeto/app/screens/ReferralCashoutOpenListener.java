/*
 * Opens Referral_Cashout_Add from Referral_Cashout on a click, passing the logo, company and user
 * fields.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReferralCashoutOpenListener implements View.OnClickListener {
    final Referral_Cashout cashout;
    ReferralCashoutOpenListener(Referral_Cashout cashout) {
        this.cashout = cashout;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(cashout.context, Referral_Cashout_Add.class);
        Bundle bundle = new Bundle();
        // These values are read from the cashout screen at click time, so they show its current
        // state, nulls included.
        bundle.putString("logo_url", cashout.extraLogoUrl);
        bundle.putString("company_id", cashout.companyId);
        bundle.putString("company_name", cashout.companyName);
        bundle.putString("name", cashout.userName);
        bundle.putString("email", cashout.userEmail);
        intent.putExtras(bundle);
        cashout.startActivity(intent);
    }
}
