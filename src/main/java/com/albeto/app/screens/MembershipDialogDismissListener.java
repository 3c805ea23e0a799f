/*
 * Closes the membership package dialog on click by dismissing the dialog given at construction;
 * the Membership_Package_List reference is stored alongside it.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the membership dialog.
 */
final class MembershipDialogDismissListener implements View.OnClickListener {
    final Membership_Package_List list;
    final Dialog dialog;

    MembershipDialogDismissListener(Membership_Package_List list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
