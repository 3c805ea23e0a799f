/*
 * Click handler that only dismisses the dialog it was built with and leaves the user profile
 * screen open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ProfileDialogDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final UserProfile_Activity activity;
    ProfileDialogDismissListener(UserProfile_Activity userProfileActivity, Dialog dialog) {
        this.activity = userProfileActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
