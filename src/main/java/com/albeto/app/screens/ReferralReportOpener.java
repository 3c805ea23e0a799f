/*
 * Click handler on the referral details screen that opens the referral report screen. It passes
 * the company's logo URL, id and name and the user's full name and email as string extras in one
 * bundle.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReferralReportOpener implements View.OnClickListener {
    final Referral_Details screen;

    ReferralReportOpener(final Referral_Details screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(screen.context, Referral_Report.class);
        final Bundle bundle = new Bundle();
        bundle.putString("logo_url", screen.logoUrl);
        bundle.putString("company_id", screen.companyId);
        bundle.putString("company_name", screen.companyName);
        bundle.putString("name", screen.fullName);
        bundle.putString("email", screen.email);
        intent.putExtras(bundle);
        screen.startActivity(intent);
    }
}
