/*
 * Click handler that returns from Membership_List to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigateListener2 implements View.OnClickListener {
    final Membership_List membershipList;

    HomeNavigateListener2(Membership_List membershipList) {
        this.membershipList = membershipList;
    }

    @Override
    public void onClick(View view) {
        Intent logIntent = new Intent(this.membershipList.context, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing Home_C3 and hands
        // that instance the intent through onNewIntent instead of creating a new one.
        logIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.membershipList.startActivity(logIntent);
    }
}
