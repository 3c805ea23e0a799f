/*
 * Returns from Membership_Merchant_List to Home_C3. CLEAR_TOP with SINGLE_TOP reuses an existing
 * Home_C3 in the task and drops the activities above it rather than creating a new one.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class MembershipHomeClickListener2 implements View.OnClickListener {
    final Membership_Merchant_List list;

    MembershipHomeClickListener2(Membership_Merchant_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(list.context, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        list.startActivity(intent);
    }
}
