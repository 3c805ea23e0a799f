/*
 * Click handler on the dashboard that asks to remove the membership of the first menu group. The
 * alert is titled with that group's name; OK hands the group's company id to the confirm listener,
 * and the cancel button goes to its own listener.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class RemoveMembershipClickListener implements View.OnClickListener {
    final DashboardV2 dashboard;

    RemoveMembershipClickListener(DashboardV2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        // With no menu groups the tap does nothing.
        if (dashboard.menuGroups.size() > 0) {
            DashboardV2.MenuGroup group = dashboard.menuGroups.get(0);
            String title = group.getName();
            String code = group.getCompanyId();

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(dashboard.context);
            alertDialog.setTitle(title);
            alertDialog.setMessage(dashboard.resources.
                    getString(R.string.remove_membership_msg));
            // The OK label is a fixed string, while the message and the cancel label come from
            // resources.
            alertDialog.setPositiveButton("OK",
                    new ConfirmClickListener(RemoveMembershipClickListener.this, code));
            alertDialog.setNegativeButton(dashboard.resources.getString(R.string.cancel),
                    new CancelDialogListener16(RemoveMembershipClickListener.this));
            alertDialog.show();
        }
    }
}
