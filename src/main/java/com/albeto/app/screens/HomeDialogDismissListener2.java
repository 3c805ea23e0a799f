/*
 * Dismisses the dialog given at construction when the attached view is clicked, so each listener
 * instance belongs to one dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HomeDialogDismissListener2 implements View.OnClickListener {
    final Home_C3 homeScreen;
    final Dialog dialog;

    HomeDialogDismissListener2(Home_C3 home, Dialog dialog) {
        this.homeScreen = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
