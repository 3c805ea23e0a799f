/*
 * Turns the picker's date into a day-month-year string, hands it to Home_C3 through
 * setSelectedDate, and then dismisses the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

/**
 * Date picker confirm button.
 * Builds a day-month-year string, passes it to Home_C3, then dismisses the dialog.
 */
final class DatePickerConfirmListener implements View.OnClickListener {
    final Home_C3 home;
    final DatePicker datePicker;
    final Dialog dialog;

    DatePickerConfirmListener(Home_C3 home, DatePicker datePicker, Dialog dialog) {
        this.home = home;
        this.datePicker = datePicker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String day = datePicker.getDayOfMonth() + "-";
        // DatePicker months are zero-based, so one is added. Day 5 with month index 2 gives the
        // prefix "5-3-", with no zero padding.
        String month = (datePicker.getMonth() + 1) + "-";
        String year = datePicker.getYear() + "";
        String date = day + month + year;
        home.setSelectedDate(date);
        dialog.dismiss();
    }
}
