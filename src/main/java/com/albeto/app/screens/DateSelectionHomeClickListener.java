/*
 * Click handler that sends the user from the date selection screen back to the home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class DateSelectionHomeClickListener implements View.OnClickListener {

    final Date_Selection selection;

    @Override
    public void onClick(View paramView) {

        Intent intent = new Intent(selection.context, Home_C3.class);
        // These flags bring an existing home activity to the front and close the screens stacked
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        selection.startActivity(intent);
    }

    DateSelectionHomeClickListener(Date_Selection dateSelection) {
        selection = dateSelection;
    }
}
