/*
 * Dialog button listener that only cancels the dialog; the DrawerMenuAdapter it holds is not
 * touched.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener9 implements DialogInterface.OnClickListener {
    final DrawerMenuAdapter target;

    DialogCancelListener9(DrawerMenuAdapter target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
