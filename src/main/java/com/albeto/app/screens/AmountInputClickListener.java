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
        // double.
        if (displayText.length() > 0) {
            this.report.new PointConvertTask(Double.parseDouble(displayText)).execute(new String[0]);
            this.dialog.dismiss();
        }
    }
}
