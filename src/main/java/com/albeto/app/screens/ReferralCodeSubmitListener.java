/*
 * Reads a referral code from a dialog's input. An empty code shows a localized toast and keeps the
 * dialog open; otherwise the dialog closes and a task on Home_C3 sends the code.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class ReferralCodeSubmitListener implements View.OnClickListener {
    final Home_C3 homeC3;
    final EditText codeInput;
    final Dialog dialog;

    ReferralCodeSubmitListener(Home_C3 homeC3, EditText codeInput, Dialog dialog) {
        this.homeC3 = homeC3;
        this.codeInput = codeInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String code = this.codeInput.getText().toString().trim();
        // The text is trimmed first, so input of only spaces, such as "   ", also counts as empty.
        if (code.length() == 0) {
            Toast.makeText(this.homeC3.getApplicationContext(),
                    this.homeC3.resources.getString(R.string.please_insert_referral_code), Toast.LENGTH_LONG).show();
        } else {
            this.dialog.dismiss();
            // referralMode chooses which task sends the code: ReferralCodeTask when it is false,
            // ReferralModeTask when it is true. In both cases the dialog has already been
            // dismissed.
            if (!this.homeC3.referralMode) {
                this.homeC3.new ReferralCodeTask(code).execute(new String[0]);
            } else {
                this.homeC3.new ReferralModeTask(code).execute(new String[0]);
            }
        }
    }
}
