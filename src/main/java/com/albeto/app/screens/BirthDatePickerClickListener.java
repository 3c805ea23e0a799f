/*
 * Saves the date chosen in the birth date dialog: reads day, month and year, stores them on the
 * profile activity as a date_birth query parameter, shows them in the date field and closes the
 * dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

class BirthDatePickerClickListener implements View.OnClickListener {
    final Dialog birthdayDatePickerDialog;
    final DatePicker datePicker;
    final UserProfile_Activity userProfile;

    BirthDatePickerClickListener(UserProfile_Activity userProfile_Activity, DatePicker datePicker, Dialog dialog) {
        this.userProfile = userProfile_Activity;
        this.datePicker = datePicker;
        this.birthdayDatePickerDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StringBuilder dateSave = new StringBuilder();
        dateSave.append(this.datePicker.getDayOfMonth() + "-");
        // Months from DatePicker are zero-based, so picking 5 March 1990 gives month 2 and the
        // text 5-3-1990, with no zero padding.
        dateSave.append((this.datePicker.getMonth() + 1) + "-");
        dateSave.append(this.datePicker.getYear());
        String dateValue = dateSave.toString();
        this.userProfile.birthDateParam = "&date_birth=" + dateSave.toString();
        System.out.println(this.userProfile.birthDateParam);
        this.userProfile.dobText.setText(dateValue);
        this.birthdayDatePickerDialog.dismiss();
    }
}
