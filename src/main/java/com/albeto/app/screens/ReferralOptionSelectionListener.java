/*
 * Handles a tap on a company in the referral list. A company already joined opens the dashboard
 * with its logo, id and name, and the bottom sheet is collapsed. Otherwise a confirmation dialog
 * titled with the apply-as-referral string is shown. The list position is not used.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class ReferralOptionSelectionListener implements SelectionListener {
    final Referral_List.ReferralItem item;
    final Referral_List.AvailableCompanyAdapter owner;

    ReferralOptionSelectionListener(Referral_List.AvailableCompanyAdapter owner, Referral_List.ReferralItem item){
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {
        if(item.isJoined())
        {
            // Joined companies go straight to the dashboard, and the three bundle extras identify
            // the company there.
            Intent referralAgentDashIntent = new Intent(owner.context, DashboardV2.class);
            Bundle bundle = new Bundle();
            bundle.putString("logo_url", item.getLogoUrl());
            bundle.putString("company_id", item.getCompanyId());
            bundle.putString("company_name", item.getCompanyName());
            referralAgentDashIntent.putExtras(bundle);
            owner.activity.startActivity(referralAgentDashIntent);
            owner.activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else{
            // The dialog builder uses the activity's context, while the joined branch builds its
            // intent from the adapter's context.
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity.context);
            builder.setTitle(owner.activity.localizedResources.getString(R.string.apply_as_referral));
            // For company "Acme" the result is part A directly followed by "Acme", then " " + part
            // B + " Acme " + agent + " ?": "Join the referral programme of Acme ? Become a Acme Agent ?".
            String cancelMessage = owner.activity.localizedResources.getString(R.string.join_referral_msg_short_a)
                    + item.getCompanyName()
                    + " "
                    + owner.activity.localizedResources.getString(R.string.join_referral_msg_short_b)+
                    " " + item.getCompanyName() + " "+
                    owner.activity.localizedResources.getString(R.string.agent)+
                    " ?";

            builder.setMessage(cancelMessage);

            // The OK label is fixed text while the cancel label is localized. Both button handlers
            // are built around this listener, so they can reach its item and adapter.
            builder.setPositiveButton("OK", new TaskStartDialogClickListener(this));
            builder.setNegativeButton(owner.activity.localizedResources.getString(R.string.cancel),
                    new CancelDialogListener10(this));
            builder.show();
        }
    }
}
