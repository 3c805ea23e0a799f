/*
 * Returns from membership details to the Home_C3 screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class MembershipHomeClickListener implements View.OnClickListener {
    final Membership_Details membershipDetails;
    MembershipHomeClickListener(Membership_Details mdetails){
        membershipDetails=mdetails;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(membershipDetails.context, Home_C3.class);
        // Together, CLEAR_TOP and SINGLE_TOP reuse an existing Home_C3 in the task: the activities
        // above it are closed and the intent goes to its onNewIntent instead of a new instance.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        membershipDetails.startActivity(i);
    }
}
