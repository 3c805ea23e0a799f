package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class SubmitTextClickListener implements View.OnClickListener {
    final Voucher_List_GroupList listActivity;
    final EditText textField;
    final Dialog dialog;
    SubmitTextClickListener(Voucher_List_GroupList listActivity, EditText textField, Dialog dialog) {
        this.listActivity = listActivity;
        this.textField = textField;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // Whitespace-only input counts as empty, so no task starts and the dialog stays open.
        String messageText = textField.getText().toString().trim();
        if(!messageText.isEmpty()) {
            (listActivity.new CollectVoucherTask(messageText, dialog))
                    .execute();
        }
    }
}
