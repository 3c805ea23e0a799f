/*
 * Closes a popup on the membership package screen.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener17 implements View.OnClickListener {
    final Membership_Package_List_More membershipActivity;
    final Dialog popupDialog;

    DialogDismissListener17(Membership_Package_List_More packageListMore, Dialog activityPopup) {
        membershipActivity = packageListMore;
        popupDialog = activityPopup;
    }

    @Override
    public void onClick(View view) {
        // Only the dialog is dismissed; the activity reference stays unused by this click.
        popupDialog.dismiss();
    }
}
