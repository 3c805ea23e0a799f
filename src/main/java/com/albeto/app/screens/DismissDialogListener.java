package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog passed in; unlike cancel, dismiss skips any cancel listener.
 */
class DismissDialogListener implements View.OnClickListener{
    final Referral_Agent_Details cc;
    final Dialog yy;
    DismissDialogListener(Referral_Agent_Details cc, Dialog yy) {
        this.cc = cc;
        this.yy = yy;
    }

    @Override
    public void onClick(View view) {
        yy.dismiss();
    }
}
