/*
 * Click handler that opens Terms_Activity to show a package's privacy policy. It sends the policy
 * text under the "terms_conditions" key and a title built from the package name.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final Package_Booking_List bookingList;

    PrivacyPolicyClickListener(Package_Booking_List bookingList) {
        this.bookingList = bookingList;
    }

    public void onClick(View v) {
        // A package named "Beach Trip" gives the title "Privacy Policy Beach Trip".
        String title = "Privacy Policy " + this.bookingList.packageName;

        Intent intent = new Intent(this.bookingList.context, Terms_Activity.class);

        intent.putExtra("terms_conditions", this.bookingList.privacyPolicy);
        intent.putExtra("title", title);
        this.bookingList.startActivity(intent);
    }
}
