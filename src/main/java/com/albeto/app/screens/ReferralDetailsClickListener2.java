/*
 * Opens the agent details screen for level one referrals, passing the company's logo, id and name,
 * the last response and a fixed level_1 marker.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReferralDetailsClickListener2 implements View.OnClickListener {
    final Referral_Details details;

    ReferralDetailsClickListener2(Referral_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // With an overall level one count of zero or less the click does nothing.
        if (this.details.overallLvl1 > 0) {
            Intent intent = new Intent(this.details.context, Referral_Agent_Details.class);
            Bundle bundle = new Bundle();
            bundle.putString("logo_url", this.details.logoUrl);
            bundle.putString("company_id", this.details.companyId);
            bundle.putString("company_name", this.details.companyName);
            bundle.putString("user_detail", this.details.lastResponse);
            bundle.putString("level", "level_1");
            intent.putExtras(bundle);
            this.details.startActivity(intent);
        }
    }
}
