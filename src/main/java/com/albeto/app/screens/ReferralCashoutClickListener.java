/*
 * Click handler on the referral report that gates cash-out. When the available amount is positive
 * and strictly above the minimum, it opens Referral_Cashout with the company and user details held
 * by the report; otherwise it shows a toast naming the minimum.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

class ReferralCashoutClickListener implements View.OnClickListener {
    final Referral_Report report;



    public void onClick(View v) {
        // Both bounds are strict: with minCashOut 10, an amount of exactly 10 is refused and 10.01
        // goes through. A zero or negative minimum still needs a positive amount.
        if (!(this.report.availableAmount > 0.0d && this.report.availableAmount > this.report.minCashOut)) {
            // Locale.US keeps a dot as decimal separator, so a minimum of 5 shows as "5.00".
            Toast.makeText(this.report.baseContext, this.report.localizedResources.getString(R.string.available_rewards_below_minimum_amount) + " " + String.format(Locale.US, "%.2f", Double.valueOf(this.report.minCashOut)), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this.report.baseContext, Referral_Cashout.class);
            // The logo, company and user values all travel as strings in a single Bundle.
            Bundle bundle = new Bundle();
            bundle.putString("logo_url", this.report.logoUrl);
            bundle.putString("company_id", this.report.companyId);
            bundle.putString("company_name", this.report.companyName);
            bundle.putString("name", this.report.userName);
            bundle.putString("email", this.report.userEmail);
            intent.putExtras(bundle);
            this.report.startActivity(intent);
        }
    }

    ReferralCashoutClickListener(Referral_Report report) {
        this.report = report;
    }
}
