/*
 * Dismisses the dialog captured at construction when a view is clicked. Dismissing, unlike
 * cancelling, does not fire the dialog's cancel listener.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the given dialog.
 */
final class DialogDismissListener15 implements View.OnClickListener {
    final VendorProductFragment owner;
    final Dialog dialog;

    DialogDismissListener15(VendorProductFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
