/*
 * Click handler that first calls onDialogConfirmed on the given Home_C3 and only then dismisses
 * the dialog, so the callback runs while the dialog still shows.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HomeDismissListener3 implements View.OnClickListener {
    final Dialog dialog;
    final Home_C3 home;

    HomeDismissListener3(Home_C3 home_C3, Dialog dialog) {
        this.home = home_C3;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.home.onDialogConfirmed();
        this.dialog.dismiss();
    }
}
