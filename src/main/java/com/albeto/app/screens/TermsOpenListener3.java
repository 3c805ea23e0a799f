/*
 * Opens the terms screen for a booking package.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TermsOpenListener3 implements View.OnClickListener {
    final Package_Booking_List activity;

    TermsOpenListener3(Package_Booking_List activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A package named "Gold" gives the title "Terms of Services Gold".
        String title = "Terms of Services " + activity.packageName;
        Intent i = new Intent(activity.context, Terms_Activity.class);
        i.putExtra("terms_conditions", activity.termsText);
        i.putExtra("title", title);
        activity.startActivity(i);
    }
}
