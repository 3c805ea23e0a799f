/*
 * Dialog button handler created by the profile update task. It only dismisses the dialog, which
 * does not fire a cancel listener the way cancel() would.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DismissListener2 implements DialogInterface.OnClickListener {
    final UserProfile_Activity.UpdateProfileTask parent;

    DismissListener2(UserProfile_Activity.UpdateProfileTask updateProfileTask) {
        parent = updateProfileTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
