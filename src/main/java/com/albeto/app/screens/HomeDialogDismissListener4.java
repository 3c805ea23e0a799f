/*
 * Click handler that dismisses the dialog given at construction; the click leaves the Home_C3
 * screen unchanged.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HomeDialogDismissListener4 implements View.OnClickListener {
    final Home_C3 home;
    final Dialog dialog;

    HomeDialogDismissListener4(Home_C3 home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
