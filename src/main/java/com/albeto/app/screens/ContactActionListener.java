package com.albeto.app.screens;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens the contact channel named by the adapter's type for the chosen hotel, then closes the
 * popup.
 */
class ContactActionListener implements SelectionListener {

    final DashboardV2.HotelAdapter clickedItem;
    final DashboardV2.HotelInfo contactDetails;

    ContactActionListener(DashboardV2.HotelAdapter clickedItem, DashboardV2.HotelInfo contactDetails){
        this.clickedItem = clickedItem;
        this.contactDetails = contactDetails;
    }

    @Override
    public void onSelected(int position) {
        if(this.clickedItem.action.equals("ws")){

            clickedItem.dashboard.hotelNameTemp = contactDetails.getWhatsapp();

            // A number of five characters or fewer is treated as unusable.
            if(clickedItem.dashboard.hotelNameTemp.length() > 5) {

                PackageManager pm = clickedItem.dashboard.getPackageManager();
                try {

                    // getPackageInfo throws NameNotFoundException when WhatsApp is not installed,
                    // which turns into the toast below.
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    Uri uri = Uri.parse("https://wa.me/" + clickedItem.dashboard.hotelNameTemp);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
                    clickedItem.dashboard.startActivity(sendIntent);

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(clickedItem.dashboard.context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }


            }
            else{


                Toast.makeText(clickedItem.dashboard.context, "Service not available at the moment", Toast.LENGTH_SHORT).show();

            }

        }

        else if(clickedItem.action.equals("call")){

            clickedItem.dashboard.phoneNumber = contactDetails.getPhone1();
            Uri uri = Uri.parse("tel:" + clickedItem.dashboard.phoneNumber);
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            Intent sendIntent = new Intent(Intent.ACTION_DIAL, uri);
            clickedItem.dashboard.startActivity(sendIntent);

        }

        else if(clickedItem.action.equals("fb")){

            clickedItem.dashboard.planTypeTemp = contactDetails.getFacebook();
            Uri uri = Uri.parse("https://www.messenger.com/t/" + clickedItem.dashboard.planTypeTemp);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            clickedItem.dashboard.startActivity(sendIntent);

        }

        else if(clickedItem.action.equals("email")){

            clickedItem.dashboard.hotelTypeTemp = contactDetails.getEmail();
            // SENDTO with a bare mailto: limits the chooser to email apps. The address goes in
            // EXTRA_EMAIL, which must be an array.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{clickedItem.dashboard.hotelTypeTemp});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Inquiry");
            clickedItem.dashboard.startActivity(Intent.createChooser(emailIntent, "Email via..."));

        }

        // The popup is dismissed for every type, including types that match no branch.
        clickedItem.dashboard.popupDialog.dismiss();
    }

}
