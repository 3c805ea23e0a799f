/*
 * Reacts when an available company is chosen in the membership list. If the company is already
 * flagged as selected, it opens the dashboard for it and collapses the bottom sheet. Otherwise it
 * shows a join prompt whose OK and cancel buttons are handled by two other listeners that receive
 * this callback.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class MembershipJoinCallback implements SelectionListener {
    final Membership_List.AvailableCompanyAdapter adapter;
    final OptionItem company;

    MembershipJoinCallback(Membership_List.AvailableCompanyAdapter resultListAdapter, OptionItem option) {
        this.adapter = resultListAdapter;
        this.company = option;
    }

    /**
     * position is ignored; the company captured at construction decides the outcome.
     */
    public void onSelected(int position) {
        if (this.company.isSelected()) {
            Intent i = new Intent(this.adapter.context, DashboardV2.class);
            Bundle b = new Bundle();
            // The option's value is passed as the logo URL, its code as the company id and its
            // label as the company name.
            b.putString("logo_url", this.company.getValue());
            b.putString("company_id", this.company.getCode());
            b.putString("company_name", this.company.getLabel());
            i.putExtras(b);
            this.adapter.membershipList.startActivity(i);
            // The sheet is collapsed after the dashboard starts, so it is closed on return.
            this.adapter.membershipList.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return;
        }
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this.adapter.membershipList.context);
        builder1.setTitle(this.adapter.membershipList.resources.getString(R.string.join_membership));
        // The message is three localized fragments with the company label inserted twice. For
        // "Acme" it reads part A, " Acme", part B, " Acme", part C; there is no space before parts
        // B and C.
        builder1.setMessage(this.adapter.membershipList.resources.getString(R.string.join_membership_msg_short_a) + " " + this.company.getLabel() + this.adapter.membershipList.getString(R.string.join_membership_msg_short_b) + " " + this.company.getLabel() + this.adapter.membershipList.resources.getString(R.string.join_membership_msg_short_c));
        builder1.setPositiveButton("OK", new ConfirmTaskDialogListener(this));
        builder1.setNegativeButton(this.adapter.membershipList.resources.getString(R.string.cancel), new CancelPromptClickListener(this));
        builder1.show();
    }
}
