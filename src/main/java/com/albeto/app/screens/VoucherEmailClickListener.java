/*
 * Sends a voucher by email from the voucher details screen after checking the typed address; an
 * invalid address shows a toast instead.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

class VoucherEmailClickListener implements android.view.View.OnClickListener {
    final Voucher_Details_V2 activity;
    final EditText emailField;
    final Voucher_Details_V2.CustomerAdapter adapter;
    final LinearLayout layout;

    VoucherEmailClickListener(Voucher_Details_V2 activity, EditText emailField, Voucher_Details_V2.CustomerAdapter adapter, LinearLayout layout) {
        this.activity = activity;
        this.emailField = emailField;
        this.adapter = adapter;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Get the email entered by the user
        String email = emailField.getText().toString().trim();

        // Validation runs on the trimmed text, so leading or trailing spaces alone don't make an
        // address invalid.
        if (activity.isValidEmail(email)) {
            // The adapter and layout are passed to the task.
            activity.new SendVoucherEmailTask(email, adapter, layout).execute();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.resources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
        }
    }
}
