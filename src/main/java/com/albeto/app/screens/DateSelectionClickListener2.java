/*
 * Opens the place autocomplete screen for a result under request code 102, but only while no place
 * has been chosen yet.
 */
package com.albeto.app.screens;

import android.view.View;

class DateSelectionClickListener2 implements View.OnClickListener {
    final Date_Selection screen;

    DateSelectionClickListener2(final Date_Selection screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (!screen.chosenPlace) {
            screen.startActivityForResult(screen.intentAutocomplete, 102);
        }
    }
}
