/*
 * Starts an email to the hotel on click. It picks a direct compose or a contact picker depending
 * on how many hotels are loaded.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DashboardEmailClickListener implements View.OnClickListener {
    final Dashboard dashboard;

    DashboardEmailClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        // Exactly one hotel goes straight to a mail chooser; zero or several hotels open the
        // contact dialog instead.
        if (dashboard.hotelInfos.size() == 1) {
            dashboard.contactEmail = dashboard.hotelInfos.get(0).getEmail();
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // The mailto: data limits the chooser to email apps, and the recipient is passed as an
            // extra.
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{dashboard.contactEmail});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Inquiry");
            dashboard.startActivity(Intent.createChooser(emailIntent, "Email via..."));
        } else {
            dashboard.showContactDialog("email");
        }
    }
}
