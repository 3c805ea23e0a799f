/*
 * Turns a selection in the hotel contact popup into an outside action. The adapter's action string
 * picks a messaging link, a phone dial, a messaging web link or an email draft. Each of these is
 * built from the chosen hotel's contact details, which are first copied into a field on the
 * adapter's dashboard. The dashboard's popup is closed at the end.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

class ContactActionListener implements SelectionListener {

    final DashboardV2.HotelAdapter adapter;
    final DashboardV2.HotelInfo contactDetails;

    ContactActionListener(DashboardV2.HotelAdapter adapter, DashboardV2.HotelInfo contactDetails){
        this.adapter = adapter;
        this.contactDetails = contactDetails;
    }

    @Override
    public void onSelected(int position) {
        // Action codes are compared exactly and case-sensitively. A code matching none of the four
        // branches launches nothing but still closes the popup.
        if(this.adapter.action.equals("ws")){

            adapter.dashboard.hotelNameTemp = contactDetails.getWhatsapp();

            // A number of five characters or fewer counts as unavailable, so an empty value shows
            // the "Service not available" toast instead of opening a link.
            if(adapter.dashboard.hotelNameTemp.length() > 5) {

                PackageManager pm = adapter.dashboard.getPackageManager();
                try {

                    // Used only as an installation probe: an absent package throws
                    // NameNotFoundException, and the catch shows a toast instead of opening the
                    // link.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    Uri uri = Uri.parse("https://wa.me/" + adapter.dashboard.hotelNameTemp);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                    adapter.dashboard.startActivity(sendIntent);

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(adapter.dashboard.context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }


            }
            else{


                Toast.makeText(adapter.dashboard.context, "Service not available at the moment", Toast.LENGTH_SHORT).show();

            }

        }

        else if(adapter.action.equals("call")){

            adapter.dashboard.phoneNumber = contactDetails.getPhone1();
            Uri uri = Uri.parse("tel:" + adapter.dashboard.phoneNumber);
            Intent sendIntent = new Intent(Intent.ACTION_DIAL, uri);
            adapter.dashboard.startActivity(sendIntent);

        }

        else if(adapter.action.equals("fb")){

            adapter.dashboard.planTypeTemp = contactDetails.getFacebook();
            Uri uri = Uri.parse("https://www.messenger.com/t/" + adapter.dashboard.planTypeTemp);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            adapter.dashboard.startActivity(sendIntent);

        }

        else if(adapter.action.equals("email")){

            adapter.dashboard.hotelTypeTemp = contactDetails.getEmail();
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The
            // recipient travels in EXTRA_EMAIL as a one-element array.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{adapter.dashboard.hotelTypeTemp});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Inquiry");
            adapter.dashboard.startActivity(Intent.createChooser(emailIntent, "Email via..."));

        }

        // Runs after every branch, including the toast cases, so the popup closes whether or not
        // anything was launched.
        adapter.dashboard.popupDialog.dismiss();
    }

}
