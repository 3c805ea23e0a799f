/*
 * Closes the Dialog passed in at construction when the clicked view is tapped, for dialogs shown
 * from Home_C3.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HomeDialogDismissListener implements View.OnClickListener {
    final Home_C3 home;
    final Dialog dialog;

    HomeDialogDismissListener(Home_C3 home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
