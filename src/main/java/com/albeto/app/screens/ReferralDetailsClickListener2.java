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
        // Only opens the agent list when at least one level-one referral exists. A count of zero
        // does nothing.
        if (this.details.overallLvl1 > 0) {
            Intent membership0 = new Intent(this.details.context, Referral_Agent_Details.class);
            Bundle b0 = new Bundle();
            b0.putString("logo_url", this.details.logoUrl);
            b0.putString("company_id", this.details.companyId);
            b0.putString("company_name", this.details.companyName);
            b0.putString("user_detail", this.details.lastResponse);
            // The level is always level_1 from this listener.
            b0.putString("level", "level_1");
            membership0.putExtras(b0);
            this.details.startActivity(membership0);
        }
    }
}
