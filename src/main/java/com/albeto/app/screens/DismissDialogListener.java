package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog passed in; unlike cancel, dismiss skips any cancel listener.
 */
class DismissDialogListener implements View.OnClickListener{
    final Referral_Agent_Details details;
    final Dialog dialog;
    DismissDialogListener(Referral_Agent_Details details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
