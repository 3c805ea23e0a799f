/*
 * Click handler that dismisses the dialog it was given when its view is tapped, and leaves the
 * product list screen as it is.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final EC_Product_List list;
    final Dialog dialog;
    CloseDialogClickListener(EC_Product_List list, Dialog dialog){
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
