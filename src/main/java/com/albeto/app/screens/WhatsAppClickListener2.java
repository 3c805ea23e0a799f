/*
 * WhatsApp contact button on DashboardV2. With exactly one hotel, it opens a chat with that
 * hotel's number through an ACTION_VIEW link; with zero or several hotels it falls back to the
 * contact popup.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class WhatsAppClickListener2 implements View.OnClickListener {
    final DashboardV2 dashboard;
    WhatsAppClickListener2(DashboardV2 dashboard){ this.dashboard = dashboard; }

    @Override
    public void onClick(View v) {
        if (dashboard.hotels.size() ==1){
            // The number is kept in the dashboard's hotelNameTemp field, replacing whatever it
            // held before.
            dashboard.hotelNameTemp = dashboard.hotels.get(0).getWhatsapp();

            // The number needs more than five characters; for example, "12345" shows the
            // unavailable toast.
            if (dashboard.hotelNameTemp.length() > 5){
                PackageManager packageManager = dashboard.getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);
                try {
                    // throws if WhatsApp is not installed
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    String url = "https://wa.me/" + dashboard.hotelNameTemp;
                    i.setData(Uri.parse(url));
                    dashboard.startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(dashboard.context,"WhatsApp not Installed",Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(dashboard.context,"Service not available at the moment",Toast.LENGTH_SHORT).show();
            }

        } else {
            // Any hotel count other than one, including an empty list, shows the popup with "ws".
            dashboard.showContactPopup("ws");
        }

    }
}
