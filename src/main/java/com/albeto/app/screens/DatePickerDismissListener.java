/*
 * Click handler that closes the Dialog passed to its constructor; the PackageDatePicker reference
 * is kept alongside it, and the click only dismisses.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DatePickerDismissListener implements View.OnClickListener {

    final Dialog dialog;
    final PackageDatePicker picker;

    DatePickerDismissListener(PackageDatePicker activity, Dialog dialog) {
        this.picker = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
