/*
 * Sets the booking screen's gender to male and restyles the two gender labels to match.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

class GenderSelectListener implements View.OnClickListener {
    private final Dashboard_Booking_DetailsV2 dashboard;
    private final TextView firstText;
    private final TextView secondText;

    GenderSelectListener(Dashboard_Booking_DetailsV2 dashboard, TextView firstText, TextView secondText) {
        this.dashboard = dashboard;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public void onClick(View v) {
        // The value is a fixed literal; this listener sets "male" whichever view it is attached
        // to.
        dashboard.gender = "male";
        dashboard.setGenderStyle(dashboard.gender, firstText, secondText);
    }
}
