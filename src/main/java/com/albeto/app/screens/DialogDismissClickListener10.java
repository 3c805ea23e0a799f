/*
 * Closes the dialog it was given when its view is clicked and leaves the Home_C3 screen itself
 * untouched, so no state there changes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener10 implements View.OnClickListener {
    final Home_C3 home;
    final Dialog dialog;

    DialogDismissClickListener10(Home_C3 home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
