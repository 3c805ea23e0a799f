/*
 * Click handler from the package date picker whose only action is to dismiss the dialog it was
 * built with.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener3 implements View.OnClickListener {
    final PackageDatePicker host;
    final Dialog dialog;

    DismissDialogListener3(PackageDatePicker host, final Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
