/*
 * Click handler on DashboardV2 that starts an email inquiry. With exactly one hotel it opens a
 * mail chooser addressed to that hotel's email with subject "Inquiry"; otherwise it hands off to
 * the dashboard's contact popup in email mode.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EmailInquiryClickListener implements View.OnClickListener {
    final DashboardV2 dashboard;

    EmailInquiryClickListener(DashboardV2 dashboard) {
        this.dashboard = dashboard;
    }

    public void onClick(View v) {
        if (this.dashboard.hotels.size() == 1) {
            // getEmail() supplies the recipient address, and the value is also kept in
            // hotelTypeTemp.
            this.dashboard.hotelTypeTemp = this.dashboard.hotels.get(0).getEmail();
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps, while the
            // recipient comes from EXTRA_EMAIL.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{this.dashboard.hotelTypeTemp});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Inquiry");
            this.dashboard.startActivity(Intent.createChooser(intent, "Email via..."));
            return;
        }
        // Reached for zero hotels as well as for several.
        this.dashboard.showContactPopup("email");
    }
}
