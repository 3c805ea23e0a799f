/*
 * Click handler that empties the given text field and changes nothing else.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener {
        final Home_C3 activity;
        final EditText input;

        ClearTextListener(Home_C3 activity, EditText input) {
            this.activity = activity;
            this.input = input;
        }

        @Override
        public void onClick(View v) {
            // Replacing the text with an empty string still notifies any TextWatcher attached to
            // the field.
            input.setText("");
        }
    }
