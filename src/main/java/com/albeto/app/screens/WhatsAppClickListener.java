/*
 * Handles a WhatsApp contact tap on the dashboard. With exactly one hotel, it opens a wa.me link
 * to that hotel's number when the number is long enough and the WhatsApp package is present;
 * otherwise it shows a toast. With zero or several hotels, it opens the dashboard's contact dialog
 * with the "ws" key.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class WhatsAppClickListener implements View.OnClickListener {
    final Dashboard dashboard; 

        WhatsAppClickListener(Dashboard dashboard) {
            this.dashboard = dashboard;
        }

        @Override
        public void onClick(View v) {
            if (dashboard.hotelInfos.size() == 1) {
                // The value is kept on the dashboard's shared contactNumber field, which replaces
                // whatever it held before.
                dashboard.contactNumber = dashboard.hotelInfos.get(0).getWhatsapp();
                // A number of five characters or fewer, including an empty one, is treated as
                // unavailable.
                if (dashboard.contactNumber.length() > 5) {
                    // check whatsapp
                    PackageManager pm = dashboard.getPackageManager();
                    try {
                        // This lookup serves only as a presence check: a missing package throws
                        // NameNotFoundException, which skips the link and shows the not-installed
                        // toast.
                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                        Uri uri = Uri.parse("https://wa.me/" + dashboard.contactNumber);
                        Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                        dashboard.startActivity(whatsAppIntent);

                    } catch (PackageManager.NameNotFoundException e) {
                        Toast.makeText(dashboard.activityContext, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(dashboard.activityContext, "Service not available at the moment", Toast.LENGTH_SHORT).show();
                }
            } else {
                dashboard.showContactDialog("ws");
            }
        }
}
