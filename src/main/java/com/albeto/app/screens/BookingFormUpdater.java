/*
 * Click handler that fills a check-in form on a booking details screen. The constructor captures
 * the seven input fields, the form and button layouts and the two text views. Each click passes
 * all of them back to fillCheckInForm on the same Dashboard_Booking_DetailsV2, so the listener
 * keeps no state of its own beyond those references.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BookingFormUpdater implements View.OnClickListener {
    final RelativeLayout buttonLayout;
    final LinearLayout formLayout;
    final TextView titleView;
    final TextView subtitleView;
    final Dashboard_Booking_DetailsV2 bookingDetails;
    final EditText nameInput;
    final EditText emailInput;
    final EditText phoneInput;
    final EditText addressInput;
    final EditText cityInput;
    final EditText postcodeInput;
    final EditText countryInput;

    BookingFormUpdater(Dashboard_Booking_DetailsV2 bookingDetails, EditText nameInput, EditText emailInput,
                       EditText phoneInput, EditText addressInput, EditText cityInput,
                       EditText postcodeInput, EditText countryInput,
                       LinearLayout formLayout, RelativeLayout buttonLayout, TextView titleView,
                       TextView subtitleView) {
        this.bookingDetails = bookingDetails;
        this.nameInput = nameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.postcodeInput = postcodeInput;
        this.countryInput = countryInput;
        this.formLayout = formLayout;
        this.buttonLayout = buttonLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public void onClick(View v) {
        // isSelfCheckIn is read from the details object when the click happens, not at
        // construction, so a later change to it is picked up; the last argument is always the
        // literal true.
        bookingDetails.fillCheckInForm(nameInput,
        emailInput, phoneInput, addressInput, cityInput,
                postcodeInput, countryInput,
                bookingDetails.isSelfCheckIn, formLayout, buttonLayout, titleView, subtitleView,true);
    }
}
