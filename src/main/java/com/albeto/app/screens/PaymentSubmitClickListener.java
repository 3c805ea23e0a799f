/*
 * Validates the booking contact form and starts the payment task that matches
 * details.selectedPaymentMethod: "token" starts TokenPaymentTask, "rewards" starts
 * PayWithRewardTask, "online" starts OnlinePaymentTask, "creditcard" starts CreditCardPaymentTask
 * and "hotel" starts OnlineBankingPaymentTask. Each branch reads the trimmed name, phone and
 * email, requires them to be non-empty, and rewrites a "0"/"0" payment and redirect URL pair as
 * empty strings. The last three branches also refuse totals below 1. Every failed check shows a
 * toast and starts no task.
 */
package com.albeto.app.screens;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

class PaymentSubmitClickListener implements View.OnClickListener {
    final Package_Booking_Details details;

    PaymentSubmitClickListener(Package_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        // selectedPaymentMethod must not be null. Any value other than the five handled ones only
        // shows the "choose payment method" message.
        if(this.details.selectedPaymentMethod.equals("token")){

            // The TAC code is compared untrimmed, so only an exactly empty field triggers the TAC
            // toast.
            String tacCode = this.details.tacInput.getText().toString();

            String f_name = this.details.firstNameInput.getText().toString();
            String s_name = this.details.firstNameInput.getText().toString();
            String uPhone = this.details.phoneInput.getText().toString();
            // The additional text is trimmed and passed on but never checked, so it may be empty.
            String uAddress = this.details.additionalInput.getText().toString();
            String uEmail = this.details.emailInput.getText().toString();

            String firstname = f_name.trim();
            String surname = s_name.trim();
            String phone = uPhone.trim();
            String email = uEmail.trim();
            String additional = uAddress.trim();

            // The TAC is checked before the other fields, so when both are missing only the TAC
            // toast appears.
            if(tacCode.equals("")) {
                Toast.makeText(this.details.getApplicationContext(),this.details.resources.getString(R.string.please_fill_in_your_tac_number),Toast.LENGTH_LONG).show();
            }else if(!firstname.equals("") && !surname.equals("") && !phone.equals("") && !email.equals("") ){
                // The whole trimmed email must match Patterns.EMAIL_ADDRESS; for example, a value
                // without an "@" shows the invalid-email toast and no task starts.
                if(! Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                    Toast.makeText(this.details.activityContext, this.details.resources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
                }else{
                    // Both URLs are cleared only when both equal "0"; if just one is "0", both are
                    // sent unchanged. The cleared values are written back to details, so later
                    // clicks send "" instead of "0".
                    if(this.details.paymentUrl.equals("0") && this.details.redirectUrl.equals("0")){
                        this.details.paymentUrl = "";
                        this.details.redirectUrl = "";
                    }

                    // The task is an inner class of details and gets all its values through its
                    // constructor, so execute receives an empty array.
                    this.details.new TokenPaymentTask(details.paymentReference, firstname, surname, phone, email, details.paymentUrl, details.redirectUrl, additional, tacCode).execute(new String[0]);
                }


            }else{
                Toast.makeText(this.details.getApplicationContext(),this.details.resources.getString(R.string.please_fill_in_all_required_field),Toast.LENGTH_LONG).show();
            }
        }else if(this.details.selectedPaymentMethod.equals("rewards")){

            // The rewards path does the same field and email checks as the token path, but without
            // a TAC code.
            String f_name = this.details.firstNameInput.getText().toString();
            String s_name = this.details.firstNameInput.getText().toString();
            String uPhone = this.details.phoneInput.getText().toString();
            String uAddress = this.details.additionalInput.getText().toString();
            String uEmail = this.details.emailInput.getText().toString();

            String firstname = f_name.trim();
            String surname = s_name.trim();
            String phone = uPhone.trim();
            String email = uEmail.trim();
            String additional = uAddress.trim();

            if(!firstname.equals("") && !surname.equals("") && !phone.equals("") && !email.equals("") ){
                if(! Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                    Toast.makeText(this.details.activityContext, this.details.resources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
                }else{
                    if(this.details.paymentUrl.equals("0") && this.details.redirectUrl.equals("0")){
                        this.details.paymentUrl = "";
                        this.details.redirectUrl = "";
                    }

                    // Starts the rewards payment with the same arguments as the token task, minus
                    // the TAC code.
                    this.details.new PayWithRewardTask(details.paymentReference, firstname, surname, phone, email, details.paymentUrl, details.redirectUrl, additional).execute(new String[0]);
                }


            }else{
                Toast.makeText(this.details.getApplicationContext(),this.details.resources.getString(R.string.please_fill_in_all_required_field),Toast.LENGTH_LONG).show();
            }



        }else if(this.details.selectedPaymentMethod.equals("online")){

            String f_name = this.details.firstNameInput.getText().toString();
            String s_name = this.details.firstNameInput.getText().toString();
            String uPhone = this.details.phoneInput.getText().toString();
            String uAddress = this.details.additionalInput.getText().toString();
            String uEmail = this.details.emailInput.getText().toString();

            String firstname = f_name.trim();
            String surname = s_name.trim();
            String phone = uPhone.trim();
            String email = uEmail.trim();
            String additional = uAddress.trim();

            // The online path adds a minimum-amount check after the email check.
            if(!firstname.equals("") && !surname.equals("") && !phone.equals("") && !email.equals("") ){
                if(! Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                    Toast.makeText(this.details.activityContext, this.details.resources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
                }else{
                    if(this.details.paymentUrl.equals("0") && this.details.redirectUrl.equals("0")){
                        this.details.paymentUrl = "";
                        this.details.redirectUrl = "";
                    }
                    // The URL rewrite above has already run, so a refused small total can still
                    // leave the URLs blanked for the next attempt.
                    if(this.details.totalAmount < 1){
                        Toast.makeText(this.details.getApplicationContext(),this.details.resources.getString(R.string.minimum_payment)+" 2.00 MYR",Toast.LENGTH_LONG).show();
                    }else{
                        // Runs only when totalAmount is 1 or more.
                        this.details.new OnlinePaymentTask(details.paymentReference, firstname, surname, phone, email, details.paymentUrl, details.redirectUrl, additional).execute(new String[0]);
                    }
                }


            }else{
                Toast.makeText(this.details.getApplicationContext(),this.details.resources.getString(R.string.please_fill_in_all_required_field),Toast.LENGTH_LONG).show();
            }

        }else if(this.details.selectedPaymentMethod.equals("creditcard")){

            String f_name = this.details.firstNameInput.getText().toString();
            String s_name = this.details.firstNameInput.getText().toString();
            String uPhone = this.details.phoneInput.getText().toString();
            String uAddress = this.details.additionalInput.getText().toString();
            String uEmail = this.details.emailInput.getText().toString();

            String firstname = f_name.trim();
            String surname = s_name.trim();
            String phone = uPhone.trim();
            String email = uEmail.trim();
            String additional = uAddress.trim();

            // The credit card path follows the same steps as the online path, with only the task
            // type changed.
            if(!firstname.equals("") && !surname.equals("") && !phone.equals("") && !email.equals("") ){
                if(! Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                    Toast.makeText(this.details.activityContext, this.details.resources.getString(R.string.invalid_email_address), Toast.LENGTH_SHORT).show();
                }else{
                    if(this.details.paymentUrl.equals("0") && this.details.redirectUrl.equals("0")){
                        this.details.paymentUrl = "";
                        this.details.redirectUrl = "";
                    }
                    // Totals below 1 show the minimum-payment toast and start no task.
                    if(this.details.totalAmount < 1){
                        Toast.makeText(this.details.getApplicationContext(),this.details.resources.getString(R.string.minimum_payment)+" 2.00 MYR",Toast.LENGTH_LONG).show();
                    }else{
                        this.details.new CreditCardPaymentTask(details.paymentReference, firstname, surname, phone, email, details.paymentUrl, details.redirectUrl, additional).execute(new String[0]);
                    }
                }


            }else{
                Toast.makeText(this.details.getApplicationContext(),this.details.resources.getString(R.string.please_fill_in_all_required_field),Toast.LENGTH_LONG).show();
            }


        }else if(this.details.selectedPaymentMethod.equals("hotel")) {

            String f_name = this.details.firstNameInput.getText().toString();
            String s_name = this.details.firstNameInput.getText().toString();
            String uPhone = this.details.phoneInput.getText().toString();
            String uAddress = this.details.additionalInput.getText().toString();
            String uEmail = this.details.emailInput.getText().toString();

            String firstname = f_name.trim();
            String surname = s_name.trim();
            String phone = uPhone.trim();
            String email = uEmail.trim();
            String additional = uAddress.trim();

            // This path checks only that the email is non-empty, not its format, before the URL
            // rewrite and amount check.
            if (!firstname.equals("") && !surname.equals("") && !phone.equals("") && !email.equals("")) {
                if (this.details.paymentUrl.equals("0") && this.details.redirectUrl.equals("0")) {
                    this.details.paymentUrl = "";
                    this.details.redirectUrl = "";
                }
                if (this.details.totalAmount < 1) {
                    Toast.makeText(this.details.getApplicationContext(), this.details.resources.getString(R.string.minimum_payment) + " 2.00 MYR", Toast.LENGTH_LONG).show();
                } else {
                    // Starts the online banking task with the same arguments as the other payment
                    // tasks.
                    this.details.new OnlineBankingPaymentTask(details.paymentReference, firstname, surname, phone, email, details.paymentUrl, details.redirectUrl, additional).execute(new String[0]);
                }
            } else {
                Toast.makeText(this.details.getApplicationContext(), this.details.resources.getString(R.string.please_fill_in_all_required_field), Toast.LENGTH_LONG).show();
            }
        }else{
            // Reached for any method other than the five handled ones.
            Toast.makeText(this.details.getApplicationContext(),this.details.resources.getString(R.string.please_choose_payment_method),Toast.LENGTH_LONG).show();
        }

    }
}
