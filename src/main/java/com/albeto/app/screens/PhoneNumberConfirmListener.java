/*
 * Confirms the phone number typed in the cart detail dialog: an empty field gets an error, and
 * otherwise the number is stored on the screen and a profile fetch starts for it.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class PhoneNumberConfirmListener implements android.view.View.OnClickListener {
    final FO_Cart_Detail screen;
    final TextView phoneField;
    final Dialog dialog;

    PhoneNumberConfirmListener(FO_Cart_Detail screen, TextView phoneField, Dialog dialog) {
        this.screen = screen;
        this.phoneField = phoneField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String phNum = phoneField.getText().toString();
        String custId = screen.customerId;

        // An empty field keeps the dialog open and shows the error on the field.
        if (phNum.equalsIgnoreCase("") || phNum.equalsIgnoreCase(null)) {
            phoneField.setError("PLease insert your phone number");

        } else {
            // The number is stored before the task starts, and the task gets the screen's
            // countryCode along with it.
            screen.phoneNumber = phNum;
            screen.new ProfileFetchTask(screen.countryCode, phNum).execute();

            // The dialog is closed only after a valid submit.
            dialog.dismiss();
        }
    }
}
