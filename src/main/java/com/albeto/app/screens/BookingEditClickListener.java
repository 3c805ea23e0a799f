package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Switches the check-in form to the second option. Holds every form view so the form can be
 * refilled on click.
 */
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
    final EditText firstNameInput;
    final EditText lastNameInput;
    final EditText emailInput;
    final EditText phoneInput;
    final EditText idInput;
    final EditText countryInput;
    final EditText addressInput;
    final LinearLayout formLayout;
    final RelativeLayout optionLayout;
    final TextView headerText;
    final TextView noteText;

    BookingEditClickListener(Dashboard_Booking_DetailsV2 activity, LinearLayout option1Layout, ImageView option1Icon, TextView option1Text, ImageView option1Check, LinearLayout option2Layout, ImageView option2Icon, TextView option2Text, ImageView option2Check, EditText firstNameInput, EditText lastNameInput, EditText emailInput, EditText phoneInput, EditText idInput, EditText countryInput, EditText addressInput, LinearLayout formLayout, RelativeLayout optionLayout, TextView headerText, TextView noteText) {
        this.activity = activity;
        this.option1Layout = option1Layout;
        this.option1Icon = option1Icon;
        this.option1Text = option1Text;
        this.option1Check = option1Check;
        this.option2Layout = option2Layout;
        this.option2Icon = option2Icon;
        this.option2Text = option2Text;
        this.option2Check = option2Check;
        this.firstNameInput = firstNameInput;
        this.lastNameInput = lastNameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.idInput = idInput;
        this.countryInput = countryInput;
        this.addressInput = addressInput;
        this.formLayout = formLayout;
        this.optionLayout = optionLayout;
        this.headerText = headerText;
        this.noteText = noteText;
    }

    @Override
    public void onClick(View view) {
        // Clears any chosen other check-in, then styles option 1 as unselected and option 2 as
        // selected.
        activity.selectedOtherCheckInId = "";
        activity.styleOptionButton(false, option1Layout, option1Icon, option1Text, option1Check);
        activity.styleOptionButton(true, option2Layout, option2Icon, option2Text, option2Check);
        // Gender is cleared so a value from the previous choice is not carried over into the
        // refilled form.
        activity.gender = "";
        // isSelfCheckIn must be false before fillCheckInForm runs, because the flag is passed into
        // it.
        activity.isSelfCheckIn = false;

        // The refill uses the views captured at construction, so they must belong to the form
        // currently on screen.
        activity.fillCheckInForm(
                firstNameInput,
                lastNameInput,
                emailInput,
                phoneInput,
                idInput,
                countryInput,
                addressInput,
                activity.isSelfCheckIn,
                formLayout,
                optionLayout,
                headerText,
                noteText,
                false
        );

    }
};
