/*
 * Submits the date chosen in the owner's year, month and day pickers by looking up each value
 * array at its current index, passing the result to openBookingList and then closing the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DebugSubmitClickListener implements View.OnClickListener {

    final PackageDatePicker owner;
    final Dialog dialog;

    DebugSubmitClickListener(PackageDatePicker owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        System.out.println(" dfsjkfhsjkfhsjkfhksjd " + this.owner.yearValues[this.owner.yearIndex] + " " + this.owner.monthValues[this.owner.monthIndex] + " " + this.owner.dayValues[this.owner.dayIndex]);
        // The order is day, month, year separated by spaces: day index 4, month index 0 and year
        // index 1 give dayValues[4] + " " + monthValues[0] + " " + yearValues[1].
        this.owner.openBookingList(this.owner.dayValues[this.owner.dayIndex] + " " + this.owner.monthValues[this.owner.monthIndex] + " " + this.owner.yearValues[this.owner.yearIndex]);
        this.dialog.dismiss();
    }
}
