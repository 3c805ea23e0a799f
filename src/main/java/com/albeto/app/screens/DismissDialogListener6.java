/*
 * Click handler that closes a dialog shown from Home_C3. The home reference is stored, but the
 * click only dismisses the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener6 implements View.OnClickListener
{
    final Home_C3 home;
    final Dialog dialog;
    DismissDialogListener6(Home_C3 home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }
    public void onClick(View v) {
        dialog.dismiss();
    }
}
