/*
 * Dismisses the dialog passed in at construction when the bound view is clicked on the home
 * screen.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HomeDialogDismissListener3 implements View.OnClickListener {
    final Home_C3 home;
    final Dialog dialog;

    HomeDialogDismissListener3(Home_C3 home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    /**
     * dismiss does not run the dialog's cancel listener, unlike cancel.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
