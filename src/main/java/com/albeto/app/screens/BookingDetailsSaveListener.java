/*
 * Reads and trims the seven dialog fields, requires a name and then an IC number, and on success
 * starts SaveCheckInTask on the booking screen. The type is "self" or "others", taken from
 * isSelfCheckIn. The action is "create" when no record exists yet; otherwise it is "update" when
 * addressEditable is set and "send" when not. The dialog is handed to the task and is not closed
 * here.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Click listener that validates the check-in details dialog of
 * Dashboard_Booking_DetailsV2 and submits the entered details.
 */
class BookingDetailsSaveListener implements View.OnClickListener {

    final Dashboard_Booking_DetailsV2 bookingScreen;
    final EditText nameField;
    final EditText icnoField;
    final EditText addressField;
    final EditText cityField;
    final EditText stateField;
    final EditText postalField;
    final EditText countryField;
    final Dialog dialog;

    BookingDetailsSaveListener(Dashboard_Booking_DetailsV2 bookingScreen,
                                EditText nameField,
                                EditText icnoField,
                                EditText addressField,
                                EditText cityField,
                                EditText stateField,
                                EditText postalField,
                                EditText countryField,
                                Dialog dialog) {
        this.bookingScreen = bookingScreen;
        this.nameField = nameField;
        this.icnoField = icnoField;
        this.addressField = addressField;
        this.cityField = cityField;
        this.stateField = stateField;
        this.postalField = postalField;
        this.countryField = countryField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        String name = nameField.getText().toString().trim();
        String icno = icnoField.getText().toString().trim();
        String address = addressField.getText().toString().trim();
        String city = cityField.getText().toString().trim();
        String state = stateField.getText().toString().trim();
        String postalCode = postalField.getText().toString().trim();
        String country = countryField.getText().toString().trim();

        boolean validForm = true;

        // Because of the else-if, a click shows at most one error. With both fields blank only the
        // name is flagged, and the IC number error appears on a later click. Address, city, state,
        // postal code and country may be empty.
        if (name.isEmpty()) {
            validForm = false;
            nameField.setError(bookingScreen.localizedResources.getString(R.string.set_name));
        } else if (icno.isEmpty()) {
            validForm = false;
            icnoField.setError(bookingScreen.localizedResources.getString(R.string.set_icno));
        }

        if (validForm) {
            // This starting value never survives, since every branch below assigns action.
            String action = "update";
            String type;

            if (bookingScreen.isSelfCheckIn) {
                type = "self";
                // An existing self record means selfAccounts has at least one entry. For example,
                // one entry with addressEditable false gives ("send", "self").
                if (bookingScreen.selfAccounts.size() > 0) {
                    action = bookingScreen.addressEditable ? "update" : "send";
                } else {
                    action = "create";
                }
            } else {
                type = "others";
                // For others, a non-empty selectedOtherCheckInId marks an existing record, and an
                // empty id gives ("create", "others").
                if (!bookingScreen.selectedOtherCheckInId.isEmpty()) {
                    action = bookingScreen.addressEditable ? "update" : "send";
                } else {
                    action = "create";
                }
            }

            // Gender comes from the screen's field rather than from the dialog.
            bookingScreen.new SaveCheckInTask(action, type, icno, name, bookingScreen.gender,
                    address, city, state, postalCode, country, dialog).execute();
        }
    }
}
