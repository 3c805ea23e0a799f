/*
 * Switches the check-in form to the second, non-self option. A click clears the chosen other
 * check-in and the gender, restyles the two option buttons and asks the activity to refill the
 * form fields. The listener holds every view it needs, so the activity's styleOptionButton and
 * fillCheckInForm can work on them without looking them up again.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BookingEditClickListener implements View.OnClickListener {

    final Dashboard_Booking_DetailsV2 activity;
    final LinearLayout option1Layout;
    final ImageView option1Icon;
    final TextView option1Text;
    final ImageView option1Check;
    final LinearLayout option2Layout;
    final ImageView option2Icon;
    final TextView option2Text;
    final ImageView option2Check;
    final EditText nameField;
    final EditText icnoField;
    final EditText addressField;
    final EditText cityField;
    final EditText stateField;
    final EditText postalField;
    final EditText countryField;
    final LinearLayout otherListLayout;
    final RelativeLayout verifiedLayout;
    final TextView maleText;
    final TextView femaleText;

    /**
     * Stores all views as given; each click passes them on unchanged to the activity.
     */
    BookingEditClickListener(Dashboard_Booking_DetailsV2 activity, LinearLayout option1Layout, ImageView option1Icon, TextView option1Text, ImageView option1Check, LinearLayout option2Layout, ImageView option2Icon, TextView option2Text, ImageView option2Check, EditText nameField, EditText icnoField, EditText addressField, EditText cityField, EditText stateField, EditText postalField, EditText countryField, LinearLayout otherListLayout, RelativeLayout verifiedLayout, TextView maleText, TextView femaleText) {
        this.activity = activity;
        this.option1Layout = option1Layout;
        this.option1Icon = option1Icon;
        this.option1Text = option1Text;
        this.option1Check = option1Check;
        this.option2Layout = option2Layout;
        this.option2Icon = option2Icon;
        this.option2Text = option2Text;
        this.option2Check = option2Check;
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
        // Clearing the id here, and the gender below, means the refilled form starts with no
        // earlier selection.
        activity.selectedOtherCheckInId = "";
        // Option 1 is shown unselected and option 2 selected, matching the isSelfCheckIn value of
        // false set below.
        activity.styleOptionButton(false, option1Layout, option1Icon, option1Text, option1Check);
        activity.styleOptionButton(true, option2Layout, option2Icon, option2Text, option2Check);
        activity.gender = "";
        // Must be set before fillCheckInForm, which receives this field's value, so the form is
        // filled in the non-self mode.
        activity.isSelfCheckIn = false;

        activity.fillCheckInForm(
                nameField,
                icnoField,
                addressField,
                cityField,
                stateField,
                postalField,
                countryField,
                activity.isSelfCheckIn,
                otherListLayout,
                verifiedLayout,
                maleText,
                femaleText,
                false
        );

    }
};
