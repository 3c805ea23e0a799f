package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

/**
 * Sets the booking gender to female.
 */
class GenderFemaleClickListener implements View.OnClickListener {
    final Dashboard_Booking_DetailsV2 details;

    final TextView femaleText;
    final TextView maleText;


    GenderFemaleClickListener(Dashboard_Booking_DetailsV2 details,
        TextView femaleText, TextView maleText) {
        super();

        this.details = details;
        this.femaleText = femaleText;
        this.maleText = maleText;
    }


    @Override
    public void onClick(View v) {
        this.details.gender = "female";
        // Both labels are passed so the style can mark one and clear the other.
        this.details.setGenderStyle(this.details.gender,
            this.femaleText, this.maleText);
    }
}
