/*
 * Opens the activity's autocomplete intent for a result under request code 102, but only while
 * chosenPlace is false. Once a place has been chosen, clicks do nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class DateSelectionClickListener3 implements View.OnClickListener {
    final Date_Selection selectionActivity;
    DateSelectionClickListener3(Date_Selection selectionAct){
        selectionActivity=selectionAct;
    }
    @Override
    public void onClick(View v) {
        if(!selectionActivity.chosenPlace){
            selectionActivity.startActivityForResult(selectionActivity.intentAutocomplete, 102);
        }
    }
}
