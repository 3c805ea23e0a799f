/*
 * Click handler that dismisses the Dialog passed in at construction; unlike cancel(), dismiss()
 * does not fire an OnCancelListener.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener8 implements View.OnClickListener{
    final Referral_Cashout_Add add;
    final Dialog dialog;
    DialogDismissListener8(Referral_Cashout_Add add, Dialog dialog){
        this.add = add;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
