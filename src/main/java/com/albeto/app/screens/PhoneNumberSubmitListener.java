/*
 * Submits the phone number typed into a dialog. An empty field gets an error and the dialog stays
 * open. Otherwise SubmitPhoneTask runs with the number and the activity's agent value, and the
 * dialog is dismissed.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class PhoneNumberSubmitListener
    implements View.OnClickListener {
    final Dialog dialog;
    final Home_C3 home;
    final TextView phoneField;

    PhoneNumberSubmitListener(Home_C3 home, TextView phoneField, Dialog dialog) {
        this.home = home;
        this.phoneField = phoneField;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String phone_number = phoneField.getText().toString();
        String Email = home.agent;
        if (phone_number.equalsIgnoreCase("") || phone_number.equalsIgnoreCase(null)) {
            phoneField.setError("PLease insert your phone number");
        } else {
            home.new SubmitPhoneTask(phone_number, Email).execute(new String[0]);
            dialog.dismiss();
        }
    }
}
