/*
 * Dismisses the dialog given at construction when the attached view is clicked, so no cancel
 * listener of that dialog runs.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class GroupListDialogDismissListener implements View.OnClickListener {
    final Voucher_List_GroupList list;
    final Dialog dialog;

    GroupListDialogDismissListener( Voucher_List_GroupList groupList, Dialog dialog ) {
        list = groupList;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
