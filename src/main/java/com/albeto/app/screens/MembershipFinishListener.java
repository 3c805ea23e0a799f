/*
 * Calls finish() on the membership details activity when the attached view is clicked, ending that
 * screen.
 */
package com.albeto.app.screens;

import android.view.View;

class MembershipFinishListener implements View.OnClickListener {
    final Membership_Details details;

    MembershipFinishListener(Membership_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.finish();
    }
}
