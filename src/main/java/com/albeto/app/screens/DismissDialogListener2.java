/*
 * Closes the dialog it was built with when the attached view is clicked; the travel review
 * fragment is only kept in a field.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
    final TravelReviewFragment fragment;
    final Dialog dialog;

    DismissDialogListener2(TravelReviewFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
