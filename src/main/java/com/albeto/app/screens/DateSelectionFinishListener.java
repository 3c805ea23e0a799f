/*
 * Closes the date selection screen when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class DateSelectionFinishListener implements View.OnClickListener {
   final Date_Selection selection;
   DateSelectionFinishListener(Date_Selection selection) {
      this.selection = selection;
   }

   @Override
   public void onClick(View v) {
      selection.finish();
   }
}
