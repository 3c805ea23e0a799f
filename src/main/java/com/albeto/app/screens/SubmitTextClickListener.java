package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class SubmitTextClickListener implements View.OnClickListener {
    final Voucher_List_GroupList listActivity;
    final EditText textField;
    final Dialog dialog;
    SubmitTextClickListener(Voucher_List_GroupList l, EditText e, Dialog d) {
        listActivity = l;
        textField = e;
        dialog = d;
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
