/*
 * Switches the booking check-in panel to the self check-in choice. It restyles the two option
 * buttons as selected and unselected, and clears the other-guest id and the gender on the shared
 * details screen. It then has that screen refill the check-in form from the fields, layouts and
 * gender labels captured at construction. The listener keeps no state of its own; every change
 * lands on the details object, which later steps read.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds references to views owned by the details screen. They are passed in once so each click
 * works on the same form.
 */
class BookingDetailsTabClickListener implements View.OnClickListener {
    final EditText stateField;
    final EditText postalField;
    final EditText icnoField;
    final EditText countryField;
    final LinearLayout firstOptionButton;
    final ImageView firstOptionCheck;
    final ImageView firstOptionImage;
    final TextView firstOptionTitle;
    final RelativeLayout verifiedLayout;
    final TextView maleText;
    final TextView femaleText;
    final EditText cityField;
    final EditText nameField;
    final LinearLayout otherOptionButton;
    final ImageView otherOptionCheck;
    final ImageView otherOptionImage;
    final TextView otherOptionTitle;
    final EditText addressField;
    final LinearLayout otherListLayout;
    final Dashboard_Booking_DetailsV2 details;

    BookingDetailsTabClickListener(Dashboard_Booking_DetailsV2 details, LinearLayout firstOptionButton, ImageView firstOptionImage, TextView firstOptionTitle, ImageView firstOptionCheck, LinearLayout otherOptionButton, ImageView otherOptionImage, TextView otherOptionTitle, ImageView otherOptionCheck, EditText nameField, EditText icnoField, EditText addressField, EditText cityField, EditText stateField, EditText postalField, EditText countryField, LinearLayout otherListLayout, RelativeLayout verifiedLayout, TextView maleText, TextView femaleText) {
        this.details = details;
        this.firstOptionButton = firstOptionButton;
        this.firstOptionImage = firstOptionImage;
        this.firstOptionTitle = firstOptionTitle;
        this.firstOptionCheck = firstOptionCheck;
        this.otherOptionButton = otherOptionButton;
        this.otherOptionImage = otherOptionImage;
        this.otherOptionTitle = otherOptionTitle;
        this.otherOptionCheck = otherOptionCheck;
        this.nameField = nameField;
        this.icnoField = icnoField;
        this.addressField = addressField;
        this.cityField = cityField;
        this.stateField = stateField;
        this.postalField = postalField;
        this.countryField = countryField;
        this.otherListLayout = otherListLayout;
        this.verifiedLayout = verifiedLayout;
        this.maleText = maleText;
        this.femaleText = femaleText;
    }

    @Override
    public void onClick(View view) {
        // Clearing the chosen other-guest id means no earlier pick of another guest survives the
        // switch back to self.
        this.details.selectedOtherCheckInId = "";
        // The first option gets the selected look and the other option the unselected look, in two
        // separate calls with true and false.
        this.details.styleOptionButton(true, this.firstOptionButton, this.firstOptionImage, this.firstOptionTitle, this.firstOptionCheck);
        this.details.styleOptionButton(false, this.otherOptionButton, this.otherOptionImage, this.otherOptionTitle, this.otherOptionCheck);
        // Gender is reset before the form is refilled, so no gender from a previous guest carries
        // over.
        this.details.gender = "";
        // This flag must be set before the next call, which reads it back from the details object
        // as an argument.
        this.details.isSelfCheckIn = true;
        this.details.fillCheckInForm(this.nameField, this.icnoField, this.addressField, this.cityField, this.stateField, this.postalField, this.countryField, this.details.isSelfCheckIn, this.otherListLayout, this.verifiedLayout, this.maleText, this.femaleText, false);
    }
}
