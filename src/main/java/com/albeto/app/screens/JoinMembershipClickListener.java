/*
 * Handles the join membership button on HotelDetailsFragment, and does nothing until the
 * fragment's canRun flag is true. A signed-out user gets a sign-in toast and staff get a refusal
 * toast. Other signed-in users go straight to DashboardV2 for the company when favoriteState is 1,
 * which finishes the host activity. Otherwise they see a confirm dialog whose OK and cancel
 * buttons are handled by RewardConfirmDialogListener and ReferralCancelListener.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class JoinMembershipClickListener implements View.OnClickListener {
    final HotelDetailsFragment fragment;

    JoinMembershipClickListener(HotelDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.canRun == true) {
            // A missing role reads as the string "null", which takes the
            // non-staff path.
            SharedPreferences UserPref = fragment.getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String role = UserPref.getString("role", "null");


            // loginStatus must not be null. The string "1" means signed in, and any other value
            // gets the sign-in toast.
            if (fragment.loginStatus.equals("1")) {
                if (role.equals("staff")) {
                    Toast.makeText(fragment.getActivity(), "Staff are not allowed to join membership", Toast.LENGTH_LONG).show();
                } else {
                    // With favoriteState 1 the dialog is skipped, and the company's logo URL, id
                    // and name go to DashboardV2 under logo_url, company_id and company_name.
                    if (fragment.favoriteState == 1) {
                        Intent OpenActivity = new Intent(fragment.getActivity(), DashboardV2.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("logo_url", fragment.companyLogoUrl);
                        bundle.putString("company_id", fragment.companyId);
                        bundle.putString("company_name", fragment.companyName);
                        OpenActivity.putExtras(bundle);
                        fragment.startActivity(OpenActivity);
                        fragment.getActivity().finish();
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.context);
                        alertDialogBuilder.setTitle(fragment.resources.getString(R.string.join_membership));
                        alertDialogBuilder
                                .setMessage(fragment.resources.getString(R.string.join_membership_message))
                                .setPositiveButton("OK", new RewardConfirmDialogListener(this))
                                .setNegativeButton(fragment.resources.getString(R.string.cancel), new ReferralCancelListener(this));
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }

            } else {
                Toast.makeText(fragment.getActivity(), "Please sign in", Toast.LENGTH_LONG).show();
            }

        }
    }
}
