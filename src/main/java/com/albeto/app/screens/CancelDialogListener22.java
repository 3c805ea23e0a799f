/*
 * Dialog button handler created with a DrawerAdapter that cancels the clicked dialog, whatever
 * button index arrives in which.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener22 implements DialogInterface.OnClickListener {
    final DrawerAdapter adapter;

    CancelDialogListener22(DrawerAdapter drawerAdapter) {
        this.adapter =drawerAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
