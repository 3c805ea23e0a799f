/*
 * Checks the email typed on the forgot-password screen and, if it passes, starts that screen's
 * reset request task with it. Empty or malformed input shows a long toast instead.
 */
package com.albeto.app.screens;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

class EmailResetClickListener implements View.OnClickListener {

    final ForgetPassword_Activity activity;

    EmailResetClickListener(ForgetPassword_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Surrounding spaces are trimmed first, so input made only of spaces counts as empty.
        String strPassEmail = activity.emailField.getText().toString().trim();

        if (strPassEmail.equals("")) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.resources.getString(R.string.fill_email), Toast.LENGTH_LONG).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(strPassEmail).matches()) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.resources.getString(R.string.enter_valid_email), Toast.LENGTH_LONG).show();
        } else {
            this.activity.new ResetRequestTask(strPassEmail).execute();
        }
    }
}
