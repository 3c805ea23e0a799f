/*
 * Closes the given dialog when clicked and does nothing else.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final Travel_Listing_Activity owner;
    final Dialog dialog;

    DismissClickListener2(Travel_Listing_Activity saDialogOwner, Dialog dialog) {
        this.owner = saDialogOwner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
