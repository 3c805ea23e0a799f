package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class AmountInputClickListener implements View.OnClickListener {
    final Referral_Report report;
    final Dialog dialog;
    final EditText textEdit;

    AmountInputClickListener(Referral_Report referral_Report, EditText editText, Dialog dialog) {
        this.report = referral_Report;
        this.textEdit = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String displayText = this.textEdit.getText().toString();
        // Empty input does nothing and the dialog stays open. Non-empty text must parse as a
        // double. As AmountTextWatcher does for the points shown, the amount is raised to the
        // minimum and rounded down to a multiple of fixedAmount.
        if (displayText.length() > 0) {
            double amount = Math.max(Double.parseDouble(displayText), this.report.fixedAmount);
            this.report.new PointConvertTask(amount - amount % this.report.fixedAmount).execute(new String[0]);
            this.dialog.dismiss();
        }
    }
}
