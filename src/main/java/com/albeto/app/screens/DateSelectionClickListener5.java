/*
 * Click handler that asks the date selection screen to open its calendar dialog each time the view
 * is tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class DateSelectionClickListener5 implements View.OnClickListener {
    final Date_Selection selection;

    DateSelectionClickListener5(Date_Selection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        this.selection.showCalendarDialog();
    }
}
