/*
 * Click handler on the travel details screen that closes the dialog passed to its constructor;
 * dismiss() skips cancel listeners, unlike cancel().
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener6 implements View.OnClickListener {
    final Travel_Details details;
    final Dialog dialog;

    DismissDialogClickListener6(Travel_Details details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
