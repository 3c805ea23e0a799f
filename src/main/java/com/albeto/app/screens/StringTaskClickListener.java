package com.albeto.app.screens;

import android.view.View;

class StringTaskClickListener implements View.OnClickListener {
    final MembershipSwipeHandler parent;
    final String value;

    StringTaskClickListener(MembershipSwipeHandler parent, String value) {
        this.parent = parent;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // Each click starts a new JoinMembershipTask for the value captured at construction, so
        // repeated taps start repeated tasks.
        parent.membershipList.new JoinMembershipTask(this.value).execute(new String[0]);
    }
}
