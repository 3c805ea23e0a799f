/*
 * On a dialog button click, cancels the dialog and then finishes UserProfile_Activity, whichever
 * button id was passed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ProfileExitDialogListener implements DialogInterface.OnClickListener {
    final UserProfile_Activity profileActivity;
    ProfileExitDialogListener(UserProfile_Activity profile) {
        profileActivity = profile;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        profileActivity.finish();
    }
}
