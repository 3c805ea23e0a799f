/*
 * Handles taps on a membership control in the travel overview. It checks, in order, that the
 * fragment's noGallery flag is off, that the user is logged in, and that the stored role is not
 * staff. It then either opens the member dashboard or asks for confirmation to join, depending on
 * the fragment's isMember value.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class MembershipClickListener implements View.OnClickListener {
    final TravelOverviewFragment fragment;

    MembershipClickListener(TravelOverviewFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        // When noGallery is true the tap does nothing and shows no message.
        if (!this.fragment.noGallery) {
            SharedPreferences prefs = this.fragment.getActivity().getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            // Defaults to the string "null" when no role is saved, which passes the staff check
            // below.
            String role = prefs.getString("role", "null");
            // A login status other than "1" skips every membership check and shows a sign-in
            // toast.
            if (this.fragment.loginStatus.equals("1")) {
                if (role.equals("staff")) {
                    Toast.makeText(this.fragment.getActivity(), this.fragment.resources.getString(R.string.staff_are_not_allowed_to_join_membership), Toast.LENGTH_LONG).show();
                } else if (this.fragment.isMember == 1) {
                    Intent intent = new Intent(this.fragment.getActivity(), DashboardV2.class);
                    Bundle b = new Bundle();
                    b.putString("logo_url", this.fragment.companyLogoUrl);
                    b.putString("company_id", this.fragment.companyId);
                    b.putString("company_name", this.fragment.companyName);
                    intent.putExtras(b);
                    this.fragment.startActivity(intent);
                    // The overview activity is finished after the dashboard starts, so back
                    // navigation does not return to it.
                    this.fragment.getActivity().finish();
                } else {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(this.fragment.getActivity());
                    builder1.setTitle(this.fragment.resources.getString(R.string.join_membership));
                    builder1.setMessage(this.fragment.resources.getString(R.string.join_membership_message));
                    // Joining is left to DialogConfirmTaskListener, which receives this listener
                    // to reach the fragment.
                    builder1.setPositiveButton("OK", new DialogConfirmTaskListener(this));
                    builder1.setNegativeButton(this.fragment.resources.getString(R.string.cancel), new CancelDialogListener9(this));
                    builder1.show();
                }
            } else {
                Toast.makeText(this.fragment.getActivity(), this.fragment.resources.getString(R.string.alert_sign_in), Toast.LENGTH_LONG).show();
            }
        }
    }
}
