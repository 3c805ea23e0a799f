package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Switches the booking form to self check-in. It holds both option buttons and every form field
 * that fillCheckInForm refills.
 */
class BookingDetailsTabClickListener implements View.OnClickListener {
    final EditText checkInAddressInput;
    final EditText designationInput;
    final EditText emailInput;
    final EditText emailPlaceHolder;
    final LinearLayout firstOptionButton;
    final ImageView firstOptionCheck;
    final ImageView firstOptionImage;
    final TextView firstOptionTitle;
    final RelativeLayout formLayout;
    final TextView formTitleText;
    final TextView formHintText;
    final EditText identityInput;
    final EditText nameInput;
    final LinearLayout otherOptionButton;
    final ImageView otherOptionCheck;
    final ImageView otherOptionImage;
    final TextView otherOptionTitle;
    final EditText phoneNumInput;
    final LinearLayout rightSideOptionHolder;
    final Dashboard_Booking_DetailsV2 details;

    /**
     * Parameters arrive in a different order from the field declarations. Callers must follow the
     * parameter order.
     */
    BookingDetailsTabClickListener(Dashboard_Booking_DetailsV2 details, LinearLayout firstOptionButton, ImageView firstOptionImage, TextView firstOptionTitle, ImageView firstOptionCheck, LinearLayout otherOptionButton, ImageView otherOptionImage, TextView otherOptionTitle, ImageView otherOptionCheck, EditText nameInput, EditText emailInput, EditText phoneNumInput, EditText identityInput, EditText checkInAddressInput, EditText designationInput, EditText emailPlaceHolder, LinearLayout rightSideOptionHolder, RelativeLayout formLayout, TextView formTitleText, TextView formHintText) {
        this.details = details;
        this.firstOptionButton = firstOptionButton;
        this.firstOptionImage = firstOptionImage;
        this.firstOptionTitle = firstOptionTitle;
        this.firstOptionCheck = firstOptionCheck;
        this.otherOptionButton = otherOptionButton;
        this.otherOptionImage = otherOptionImage;
        this.otherOptionTitle = otherOptionTitle;
        this.otherOptionCheck = otherOptionCheck;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneNumInput = phoneNumInput;
        this.identityInput = identityInput;
        this.checkInAddressInput = checkInAddressInput;
        this.designationInput = designationInput;
        this.emailPlaceHolder = emailPlaceHolder;
        this.rightSideOptionHolder = rightSideOptionHolder;
        this.formLayout = formLayout;
        this.formTitleText = formTitleText;
        this.formHintText = formHintText;
    }

    @Override
    public void onClick(View view) {
        // The other-guest id and gender are cleared first so values from the other option are not
        // carried over.
        this.details.selectedOtherCheckInId = "";
        this.details.styleOptionButton(true, this.firstOptionButton, this.firstOptionImage, this.firstOptionTitle, this.firstOptionCheck);
        // The first option is styled as selected and the other as not, in that order.
        this.details.styleOptionButton(false, this.otherOptionButton, this.otherOptionImage, this.otherOptionTitle, this.otherOptionCheck);
        this.details.gender = "";
        // Must be set before the next call, which passes this flag to choose the form's content.
        this.details.isSelfCheckIn = true;
        this.details.fillCheckInForm(this.nameInput, this.emailInput, this.phoneNumInput, this.identityInput, this.checkInAddressInput, this.designationInput, this.emailPlaceHolder, this.details.isSelfCheckIn, this.rightSideOptionHolder, this.formLayout, this.formTitleText, this.formHintText, false);
    }
}
