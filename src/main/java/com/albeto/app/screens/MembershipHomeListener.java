/*
 * Click handler that starts Home_C3 from the membership package list with its baseContext; the
 * list activity is not finished and stays behind.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class MembershipHomeListener implements View.OnClickListener {
    final Membership_Package_List list;

    MembershipHomeListener(Membership_Package_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.startActivity(new Intent(list.baseContext, Home_C3.class));
    }
}
