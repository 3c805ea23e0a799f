/*
 * Selection handler for a referral company row. It opens Referral_Details for joined companies
 * whose status is "1", and otherwise shows the waiting_for_approval toast.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

class ReferralItemClickListener2 implements SelectionListener {
    final Referral_List.GroupListAdapter adapter;
    final Referral_List.CompanyItem item;
    ReferralItemClickListener2(Referral_List.GroupListAdapter adapter, Referral_List.CompanyItem item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {
        // Details open only when status is "1" and the company is joined. Every other case shows
        // the waiting-for-approval toast.
        if (item.getStatus().equals("1") && item.isJoined()) {
            Intent intent = new Intent(adapter.context, Referral_Details.class);
            // The logo URL, company id and name travel as extras under logo_url, company_id and
            // company_name, and the launch goes through the referralList activity.
            Bundle bundle = new Bundle();
            bundle.putString("logo_url", item.getLogoUrl());
            bundle.putString("company_id", item.getCompanyId());
            bundle.putString("company_name", item.getName());
            intent.putExtras(bundle);
            adapter.referralList.startActivity(intent);
        } else {
            // The toast text comes from localizedResources rather than the activity's default
            // resources.
            Toast.makeText(adapter.referralList.getApplicationContext(), adapter.referralList.localizedResources.getString(R.string.waiting_for_approval), Toast.LENGTH_LONG).show();
        }
    }
}
