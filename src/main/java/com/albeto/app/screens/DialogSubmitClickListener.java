/*
 * Submits the code typed into the dialog. The text is trimmed, and only a non-empty result starts
 * SubmitCodeTask with the dialog. Blank input does nothing and leaves the dialog open. Repeated
 * taps start repeated tasks.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class DialogSubmitClickListener implements View.OnClickListener {
    final Home_C3 home;
    final EditText inputField;
    final Dialog dialog;

    DialogSubmitClickListener(Home_C3 home, EditText inputField, Dialog dialog) {
        this.home = home;
        this.inputField = inputField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String visitClue = this.inputField.getText().toString().trim();
        if (!visitClue.isEmpty()) {
            this.home.new SubmitCodeTask(visitClue, this.dialog).execute(new String[0]);
        }
    }
}
