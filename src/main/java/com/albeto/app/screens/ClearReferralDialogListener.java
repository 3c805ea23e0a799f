/*
 * Dialog button that clears the home screen's referral, passing an empty string, and then
 * dismisses the dialog that offered the choice.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ClearReferralDialogListener implements View.OnClickListener{
    final Dialog dialog;
    final Home_C3 home;
    ClearReferralDialogListener(Home_C3 home,Dialog dialog)
    {
        this.home = home;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        home.clearReferral("");
        dialog.dismiss();

    }
}
