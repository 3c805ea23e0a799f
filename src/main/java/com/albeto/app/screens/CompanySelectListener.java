package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class CompanySelectListener implements SelectionListener {
    final Membership_List.MemberGroupAdapter parent;
    final DetailRecord company;

    CompanySelectListener(Membership_List.MemberGroupAdapter parent, DetailRecord company) {
        this.parent = parent;
        this.company = company;
    }

    @Override
    public void onSelected(int position) {

        // Opens the company's membership details (its back button leads on to DashboardV2).
        // position is not read. Key names do not match the getters: logo_url takes getDescription,
        // company_id takes getPrice, and company_name takes getCategory.
        Intent eCommerceIntent = new Intent(parent.context, Membership_Details.class);
        Bundle eCommerceB = new Bundle();

        eCommerceB.putString("logo_url", company.getDescription());
        eCommerceB.putString("company_id", company.getPrice());
        eCommerceB.putString("company_name", company.getCategory());
        eCommerceIntent.putExtras(eCommerceB);

        parent.membershipList.startActivity(eCommerceIntent);

    }
}
