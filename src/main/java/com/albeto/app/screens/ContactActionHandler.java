/*
 * Turns a contact choice in the hotel popup into an outside app launch. The adapter's action
 * string picks WhatsApp, phone dialer, Messenger or email. The matching contact field of the
 * chosen hotel is copied onto the dashboard, and an intent is started from the dashboard. The
 * popup dialog is dismissed after every branch, including an action string that matches none of
 * them.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

class ContactActionHandler implements SelectionListener {
    final Dashboard.HotelAdapter adapter;
    final Dashboard.HotelInfo contact;

    ContactActionHandler(Dashboard.HotelAdapter adapter, Dashboard.HotelInfo contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onSelected(int hotelPosition) {
        // The hotelPosition argument plays no part here; the hotel comes from the contact passed
        // to the constructor.
        if (adapter.action.equals("ws")) {
            adapter.dashboard.contactNumber = contact.getWhatsapp();
            // Numbers of five characters or fewer count as unavailable, so a value such as 12345
            // shows the "not available" toast instead of opening a link.
            if (adapter.dashboard.contactNumber.length() > 5) {
                PackageManager pm = adapter.dashboard.getPackageManager();
                try {
                    // Serves as a presence check: if the package is missing, NameNotFoundException
                    // sends control to the "not installed" toast below.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                    String toNum = adapter.dashboard.contactNumber;
                    Uri uri = Uri.parse("https://wa.me/" + toNum);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);

                    adapter.dashboard.startActivity(sendIntent);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(adapter.dashboard.activityContext, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(adapter.dashboard.activityContext, "Service not available at the moment", Toast.LENGTH_SHORT).show();
            }
        } else if (adapter.action.equals("call")) {
            adapter.dashboard.phoneNumber = contact.getTel1();
            Uri number = Uri.parse("tel:" + adapter.dashboard.phoneNumber);
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call,
            // so no call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            adapter.dashboard.startActivity(callIntent);
        } else if (adapter.action.equals("fb")) {
            adapter.dashboard.facebookId = contact.getFacebook();
            String url = "https://www.messenger.com/t/" + adapter.dashboard.facebookId;
            Intent chatThroughFb = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            adapter.dashboard.startActivity(chatThroughFb);
        } else if (adapter.action.equals("email")) {
            adapter.dashboard.contactEmail = contact.getEmail();
            // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; recipient and
            // subject go in as extras, and the chooser lets the user pick the app.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{adapter.dashboard.contactEmail});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Inquiry");
            adapter.dashboard.startActivity(Intent.createChooser(intent, "Email via..."));
        }

        // Always close the popup dialog
        adapter.dashboard.popupDialog.dismiss();
    }
}
