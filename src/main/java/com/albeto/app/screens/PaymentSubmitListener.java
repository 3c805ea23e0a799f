/*
 * Validates the contact form on the hotel booking screen and starts the payment task that matches
 * details.pendingPaymentMethod. Each branch reads the inputs from details and trims them. It stops
 * at the first failed check with a toast, and otherwise starts a task built as an inner class of
 * details. The branches differ only in the TAC check for "token", the email-format check, which
 * "hotel" skips, and the task they create.
 */
package com.albeto.app.screens;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

/**
 * Submits the booking using the payment method named in pendingPaymentMethod. Each known method checks the
 * form and then starts its own task; any other value only asks the user to choose a method.
 */
class PaymentSubmitListener implements View.OnClickListener {

    /**
     * The booking screen owns all state read here: the inputs, pendingPaymentMethod, pendingTitle,
     * pendingHour, pendingMinute and the resources used for messages.
     */
    final Hotel_Booking_Details details;

    PaymentSubmitListener(Hotel_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // Method keys are compared case-sensitively with equals, so pendingPaymentMethod must be
        // non-null and match exactly; "Token" would reach the final else.
        if (details.pendingPaymentMethod.equals("token")) {
            // The TAC text is not trimmed, unlike the other fields, so only a truly empty TAC
            // field triggers its message.
            String tacText = details.tacInput.getText().toString();
            String firstName = details.firstNameInput.getText().toString();
            String lastName = details.firstNameInput.getText().toString();
            String phone = details.phoneInput.getText().toString();
            String additionalInfo = details.additionalInput.getText().toString();
            String email = details.emailInput.getText().toString();
            // Trimming before the empty checks makes a field of only spaces count as empty.
            // additionalInfo is trimmed but never checked, so it may be empty.
            firstName = firstName.trim();
            lastName = lastName.trim();
            phone = phone.trim();
            email = email.trim();
            additionalInfo = additionalInfo.trim();
            // The TAC check runs first, so with an empty TAC and other empty fields only the TAC
            // message shows.
            if (tacText.equals("")) {
                Toast.makeText(details.getApplicationContext(), details.resources.getString(R.string.please_fill_in_your_tac_number), Toast.LENGTH_LONG).show();
            } else if (firstName.equals("") || lastName.equals("") || phone.equals("") || email.equals("")) {
                Toast.makeText(details.getApplicationContext(), details.resources.getString(R.string.please_fill_in_all_required_field), Toast.LENGTH_LONG).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(details.activityContext, details.resources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
            } else {
                // "0" in both values means none was given
                if (details.pendingHour.equals("0") && details.pendingMinute.equals("0")) {
                    // Only the pair "0" and "0" is cleared, so hour "0" with minute "30" reaches
                    // the task unchanged. The blanks are written back into details, so a later
                    // click sends "" rather than "0".
                    details.pendingHour = "";
                    details.pendingMinute = "";
                }
                // The task gets the trimmed values, pendingTitle and the raw TAC text; no path
                // that showed a toast starts a task.
                details.new TokenPaymentTask(details.pendingTitle, firstName, lastName, phone, email, details.pendingHour, details.pendingMinute, additionalInfo, tacText).execute();
            }
        } else if (details.pendingPaymentMethod.equals("rewards")) {
            String firstName = details.firstNameInput.getText().toString();
            String lastName = details.firstNameInput.getText().toString();
            String phone = details.phoneInput.getText().toString();
            String additionalInfo = details.additionalInput.getText().toString();
            String email = details.emailInput.getText().toString();
            firstName = firstName.trim();
            lastName = lastName.trim();
            phone = phone.trim();
            email = email.trim();
            additionalInfo = additionalInfo.trim();
            // With no TAC step, the required-field check comes first here, so the TAC input has no
            // effect on this method.
            if (firstName.equals("") || lastName.equals("") || phone.equals("") || email.equals("")) {
                Toast.makeText(details.getApplicationContext(), details.resources.getString(R.string.please_fill_in_all_required_field), Toast.LENGTH_LONG).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(details.activityContext, details.resources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
            } else {
                if (details.pendingHour.equals("0") && details.pendingMinute.equals("0")) {
                    details.pendingHour = "";
                    details.pendingMinute = "";
                }
                details.new RewardsPaymentTask(details.pendingTitle, firstName, lastName, phone, email, details.pendingHour, details.pendingMinute, additionalInfo).execute();
            }
        } else if (details.pendingPaymentMethod.equals("online")) {
            String firstName = details.firstNameInput.getText().toString();
            String lastName = details.firstNameInput.getText().toString();
            String phone = details.phoneInput.getText().toString();
            String additionalInfo = details.additionalInput.getText().toString();
            String email = details.emailInput.getText().toString();
            firstName = firstName.trim();
            lastName = lastName.trim();
            phone = phone.trim();
            email = email.trim();
            additionalInfo = additionalInfo.trim();
            if (firstName.equals("") || lastName.equals("") || phone.equals("") || email.equals("")) {
                Toast.makeText(details.getApplicationContext(), details.resources.getString(R.string.please_fill_in_all_required_field), Toast.LENGTH_LONG).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(details.activityContext, details.resources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
            } else {
                if (details.pendingHour.equals("0") && details.pendingMinute.equals("0")) {
                    details.pendingHour = "";
                    details.pendingMinute = "";
                }
                details.new OnlinePaymentTask(details.pendingTitle, firstName, lastName, phone, email, details.pendingHour, details.pendingMinute, additionalInfo).execute();
            }
        } else if (details.pendingPaymentMethod.equals("creditcard")) {
            String firstName = details.firstNameInput.getText().toString();
            String lastName = details.firstNameInput.getText().toString();
            String phone = details.phoneInput.getText().toString();
            String additionalInfo = details.additionalInput.getText().toString();
            String email = details.emailInput.getText().toString();
            firstName = firstName.trim();
            lastName = lastName.trim();
            phone = phone.trim();
            email = email.trim();
            additionalInfo = additionalInfo.trim();
            if (firstName.equals("") || lastName.equals("") || phone.equals("") || email.equals("")) {
                Toast.makeText(details.getApplicationContext(), details.resources.getString(R.string.please_fill_in_all_required_field), Toast.LENGTH_LONG).show();
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                Toast.makeText(details.activityContext, details.resources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
            } else {
                if (details.pendingHour.equals("0") && details.pendingMinute.equals("0")) {
                    details.pendingHour = "";
                    details.pendingMinute = "";
                }
                details.new CreditCardPaymentTask(details.pendingTitle, firstName, lastName, phone, email, details.pendingHour, details.pendingMinute, additionalInfo).execute();
            }
        } else if (details.pendingPaymentMethod.equals("hotel")) {
            String firstName = details.firstNameInput.getText().toString();
            String lastName = details.firstNameInput.getText().toString();
            String phone = details.phoneInput.getText().toString();
            String additionalInfo = details.additionalInput.getText().toString();
            String email = details.emailInput.getText().toString();
            firstName = firstName.trim();
            lastName = lastName.trim();
            phone = phone.trim();
            email = email.trim();
            additionalInfo = additionalInfo.trim();
            if (firstName.equals("") || lastName.equals("") || phone.equals("") || email.equals("")) {
                Toast.makeText(details.getApplicationContext(), details.resources.getString(R.string.please_fill_in_all_required_field), Toast.LENGTH_LONG).show();
            } else {
                if (details.pendingHour.equals("0") && details.pendingMinute.equals("0")) {
                    details.pendingHour = "";
                    details.pendingMinute = "";
                }
                details.new HotelPaymentTask(details.pendingTitle, firstName, lastName, phone, email, details.pendingHour, details.pendingMinute, additionalInfo).execute();
            }
        } else {
            // This runs when pendingPaymentMethod matches none of the five method keys, and no task
            // starts.
            Toast.makeText(details.getApplicationContext(), details.resources.getString(R.string.please_choose_payment_method), Toast.LENGTH_LONG).show();
        }
    }
}
