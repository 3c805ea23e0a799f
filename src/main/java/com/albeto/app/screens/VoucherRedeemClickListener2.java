/*
 * Validates the redemption dialog. An empty code or an unticked agreement box shows a long toast
 * and leaves the dialog open; otherwise the dialog closes and the redeem task starts with the code
 * and the agreed flag.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

class VoucherRedeemClickListener2 implements View.OnClickListener {
    final Voucher_Details_V2 voucher;
    /**
     * Fixed when the listener is built and then passed to the task; it is separate from the
     * checkbox state that is read on click.
     */
    final boolean agreed;
    final EditText codeField;
    final CheckBox agreeBox;
    final Dialog dialog;

    VoucherRedeemClickListener2(Voucher_Details_V2 voucherDetails, EditText code, CheckBox agree, Dialog redeemDialog, boolean agreedFlag) {
        voucher = voucherDetails;
        codeField = code;
        agreeBox = agree;
        dialog = redeemDialog;
        agreed = agreedFlag;
    }

    @Override
    public void onClick(View view) {
        String code = codeField.getText().toString();
        // The code is not trimmed, so a code made only of spaces passes this check.
        if (code.length() == 0) {
            Toast.makeText(voucher.getApplicationContext(), voucher.resources.getString(R.string.please_insert_merchant_redemption_code), Toast.LENGTH_LONG).show();
        } else if (agreeBox.isChecked()) {
            System.out.println(" >>>>>>>checkAgree " + agreeBox.isChecked());
            dialog.dismiss();
            voucher.new RedeemTask(code, agreed).execute(new String[0]);
        } else {
            Toast.makeText(voucher.getApplicationContext(), voucher.resources.getString(R.string.you_must_agree_to_the_terms_of_use_to_continue), Toast.LENGTH_LONG).show();
        }
    }
}
