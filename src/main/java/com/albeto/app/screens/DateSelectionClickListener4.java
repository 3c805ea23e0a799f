/*
 * Click handler that opens the calendar dialog of the Date_Selection screen; showCalendarDialog
 * builds and shows the dialog itself.
 */
package com.albeto.app.screens;

import android.view.View;

class DateSelectionClickListener4 implements View.OnClickListener {
    final Date_Selection selection;

    DateSelectionClickListener4(Date_Selection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(View v) {
        selection.showCalendarDialog();
    }
}
