package com.albeto.app.screens;

import android.view.View;

class DismissMoreClickListener
    implements View.OnClickListener {
    final Membership_Package_List_More this$0;

    DismissMoreClickListener(Membership_Package_List_More p1) {
        this$0 = p1;
    }

    /**
     * Dismisses whatever themeDialog the activity holds at click time.
     */
    public void onClick(View v) {
        this$0.themeDialog.dismiss();
    }
}
