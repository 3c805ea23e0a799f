package com.albeto.app.screens;

import android.view.View;

class DismissMoreClickListener
    implements View.OnClickListener {
    final Membership_Package_List_More owner;

    DismissMoreClickListener(Membership_Package_List_More owner) {
        this.owner = owner;
    }

    /**
     * Dismisses whatever themeDialog the activity holds at click time.
     */
    public void onClick(View v) {
        owner.themeDialog.dismiss();
    }
}
