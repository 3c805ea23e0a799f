/*
 * Closes the review dialog on click; the fragment reference is not touched.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener3 implements View.OnClickListener {
    final TravelReviewFragment2 fragment;
    final Dialog alertDialog;

    DismissDialogClickListener3(TravelReviewFragment2 travelReviewFragment2, Dialog dialog) {
        this.fragment = travelReviewFragment2;
        this.alertDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.alertDialog.dismiss();
    }
}
