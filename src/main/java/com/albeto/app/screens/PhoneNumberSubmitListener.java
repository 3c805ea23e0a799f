package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class PhoneNumberSubmitListener
    implements View.OnClickListener {
    final Dialog val$dialog;
    final Home_C3 this$0;
    final TextView val$txt;

    PhoneNumberSubmitListener(Home_C3 p1, TextView p2, Dialog p3) {
        this$0 = p1;
        val$txt = p2;
        val$dialog = p3;
    }

    public void onClick(View v) {
        String phone_number = val$txt.getText().toString();
        String Email = this$0.agent;
        // equalsIgnoreCase(null) is always false, so only empty text is rejected. Whitespace-only
        // input passes.
        if (phone_number.equalsIgnoreCase("") || phone_number.equalsIgnoreCase(null)) {
            val$txt.setError("PLease insert your phone number");
        } else {
            this$0.new SubmitPhoneTask(phone_number, Email).execute(new String[0]);
            // The dialog closes right after the task starts, without waiting for its result.
            val$dialog.dismiss();
        }
    }
}
