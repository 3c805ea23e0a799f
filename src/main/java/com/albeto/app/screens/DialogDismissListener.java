/*
 * Click handler that dismisses the dialog passed to its constructor each time the attached view is
 * clicked.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final VendorProductFragment owner;

    final Dialog dialog;

    DialogDismissListener(VendorProductFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
