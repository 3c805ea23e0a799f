/*
 * On tap, sets the booking details gender to "female" and then asks the details screen to restyle
 * both gender labels, so the male and female text views reflect the new value together.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

class GenderFemaleClickListener implements View.OnClickListener {
    final Dashboard_Booking_DetailsV2 details;

    final TextView maleText;
    final TextView femaleText;


    GenderFemaleClickListener(Dashboard_Booking_DetailsV2 details,
        TextView maleText, TextView femaleText) {
        super();

        this.details = details;
        this.maleText = maleText;
        this.femaleText = femaleText;
    }


    @Override
    public void onClick(View v) {
        this.details.gender = "female";
        this.details.setGenderStyle(this.details.gender,
            this.maleText, this.femaleText);
    }
}
