/*
 * Handles the email submit button. It reads the typed text and checks it with the activity's
 * isValidEmail. A valid address starts a SearchCustomerTask with the text, the referral adapter
 * and the layout; otherwise an invalid-address toast shows. The task is not awaited.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

class EmailSubmitClickListener2 implements View.OnClickListener {
    final Voucher_List_Similar_V2 activity;
    final EditText emailInput;
    final Voucher_List_Similar_V2.ReferralAdapter adapter;
    final LinearLayout layout;

    EmailSubmitClickListener2(Voucher_List_Similar_V2 activity, EditText emailInput, Voucher_List_Similar_V2.ReferralAdapter adapter, LinearLayout layout) {
        this.activity = activity;
        this.emailInput = emailInput;
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        String inputText = emailInput.getText().toString().trim();

        // Each valid click starts a new task, so repeated taps send repeated searches.
        if (activity.isValidEmail(inputText)) {
            // Execute the submit task if the email is valid
            activity.new SearchCustomerTask(inputText, adapter, layout).execute();
        } else {
            // Show an error message if the email is invalid
            Toast.makeText(activity.getApplicationContext(), activity.resources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
        }
    }
}
