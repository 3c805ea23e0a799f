/*
 * Click handler that closes the Dialog given at construction, whichever view it is set on.
 * dismiss() does not fire the dialog's cancel listener.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener7 implements View.OnClickListener {
    final Travel_Details details;
    final Dialog dialog;

    DismissDialogListener7(Travel_Details travel_Details, Dialog dialog) {
        details = travel_Details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
