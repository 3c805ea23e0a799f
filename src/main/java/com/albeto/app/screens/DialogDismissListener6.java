/*
 * Closes the stored dialog when its view is clicked; it also keeps the HotelDetailsFragment it was
 * created with.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener6 implements View.OnClickListener {
    final HotelDetailsFragment owner;
    final Dialog dialog;

    DialogDismissListener6(HotelDetailsFragment hotelDetailsFragment, Dialog dialog) {
        this.owner = hotelDetailsFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
