package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TermsClickListener3 implements View.OnClickListener {

    final Package_Booking_Details details;

    TermsClickListener3(Package_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // The title is the fixed prefix plus the package name. The terms text goes under
        // "terms_conditions".
        String sub = "Terms of Services " + details.packageName;
        Intent i = new Intent(details.activityContext, Terms_Activity.class);
        i.putExtra("terms_conditions", details.termsDescription);
        i.putExtra("title", sub);
        details.startActivity(i);
    }
}
