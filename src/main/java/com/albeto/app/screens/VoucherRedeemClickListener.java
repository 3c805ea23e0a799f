/*
 * Redeems a voucher from a dialog. The typed code, the voucher id and the voucher type are passed
 * to RedeemStampTask, but only once a code is entered and the terms box is checked.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

class VoucherRedeemClickListener implements View.OnClickListener {
    final Coupon_Activity_V2 activity;
    final EditText codeInput;
    final CheckBox agreeBox;
    final Dialog dialog;
    /**
     * voucherId and voucherType are fixed at construction and go unchanged to every
     * RedeemStampTask this listener starts.
     */
    final String voucherId;
    final String voucherType;

    VoucherRedeemClickListener(Coupon_Activity_V2 activity,
                               EditText codeInput, CheckBox agreeBox, Dialog dialog,
                               String voucherId, String voucherType) {
        this.activity = activity;
        this.codeInput = codeInput;
        this.agreeBox = agreeBox;
        this.dialog = dialog;
        this.voucherId = voucherId;
        this.voucherType = voucherType;
    }

    @Override
    public void onClick(View v) {
        // The code is not trimmed, so only an empty field fails the first check. Spaces alone
        // pass.
        String redeemCode = this.codeInput.getText().toString();
        // Checks run in order: non-empty code, then agreement to terms; each failure shows a long
        // toast and keeps the dialog open.
        if (redeemCode.length() == 0) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.resources.getString(R.string.please_insert_merchant_redemption_code), Toast.LENGTH_LONG).show();
        } else if (this.agreeBox.isChecked()) {
            System.out.println(" >>>>>>>checkAgree " + this.agreeBox.isChecked());
            // The dialog closes before RedeemStampTask starts.
            this.dialog.dismiss();
            this.activity.new RedeemStampTask(redeemCode, this.voucherId, this.voucherType).execute(new String[0]);
        } else {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.resources.getString(R.string.you_must_agree_to_the_terms_of_use_to_continue), Toast.LENGTH_LONG).show();
        }
    }
}
