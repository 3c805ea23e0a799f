/*
 * Click handler that finishes the membership list activity, returning to whatever activity lies
 * beneath it in the back stack.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener5 implements View.OnClickListener {
    final Membership_List membershipList;

    FinishClickListener5(Membership_List membershipList) {
        this.membershipList = membershipList;
    }

    @Override
    public void onClick(View v) {
        this.membershipList.finish();
    }
}
