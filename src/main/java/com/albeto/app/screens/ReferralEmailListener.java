/*
 * Reads the email typed on Referral_Details and checks it with isValidEmail before searching for a
 * customer with that address. The search task receives the adapter and layout that were given to
 * this listener when it was built.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

class ReferralEmailListener implements View.OnClickListener {
    final Referral_Details details;
    final EditText emailField;
    final Referral_Details.CustomerAdapter adapter;
    final LinearLayout layout;

    ReferralEmailListener(Referral_Details details, EditText emailField, Referral_Details.CustomerAdapter adapter, LinearLayout layout) {
        this.details = details;
        this.emailField = emailField;
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        String emailHolder = emailField.getText().toString().trim();
        boolean isEmailCorrect = details.isValidEmail(emailHolder);
        if (isEmailCorrect) {
            // Only a valid address starts SearchCustomerTask. Invalid input shows a short toast and
            // nothing is sent.
            details.new SearchCustomerTask(emailHolder, adapter, layout).execute();
        } else {
            Toast.makeText(details.getApplicationContext(), details.localizedResources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
        }
    }
}
