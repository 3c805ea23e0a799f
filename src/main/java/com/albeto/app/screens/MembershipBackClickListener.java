/*
 * Back action for membership details: it opens the dashboard screen for the owner's companyId,
 * passed as the company_id extra.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MembershipBackClickListener implements View.OnClickListener {

    final Membership_Details owner;

    MembershipBackClickListener(Membership_Details owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.context, DashboardV2.class);
        Bundle bundle = new Bundle();
        // companyId is read at click time, so the value the owner holds at that moment is the one
        // sent.
        bundle.putString("company_id", this.owner.companyId);
        intent.putExtras(bundle);
        this.owner.startActivity(intent);
    }
}
