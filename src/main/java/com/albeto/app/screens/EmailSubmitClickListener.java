package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

class EmailSubmitClickListener implements View.OnClickListener {
    final Referral_Agent_Details details;
    final EditText inputField;
    final Referral_Agent_Details.VoucherAdapter adapter;
    final LinearLayout layout;

    EmailSubmitClickListener(Referral_Agent_Details referral_Agent_Details, EditText actionInput, Referral_Agent_Details.VoucherAdapter voucherAdapter, LinearLayout layout) {
        this.details = referral_Agent_Details;
        this.inputField = actionInput;
        this.adapter = voucherAdapter;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Trimmed before validation, so surrounding spaces neither fail the check nor reach
        // SearchCustomerTask.
        String email = inputField.getText().toString().trim();
        // Only an address accepted by isValidEmail is sent; otherwise a short toast
        // shows.
        if (details.isValidEmail(email)) {
            details.new SearchCustomerTask(email, adapter, this.layout).execute(new String[0]);
        } else {
            Toast.makeText(details.getApplicationContext(), details.localizedResources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
        }
    }
}
