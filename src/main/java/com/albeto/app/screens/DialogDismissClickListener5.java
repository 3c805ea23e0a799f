/*
 * Click handler that dismisses the dialog it was built with; the Home_C3 reference is stored
 * alongside, but the click only closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener5 implements View.OnClickListener {
    final Home_C3 homeActivity;
    final Dialog dialog;

    DialogDismissClickListener5(Home_C3 homeActivity, Dialog dialog) {
        this.homeActivity = homeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
