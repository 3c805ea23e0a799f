/*
 * Click handler that opens Terms_Activity, passing the fragment's privacyPolicy text as
 * "terms_conditions" and "Privacy Policy " followed by the hotel name as the title.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PrivacyPolicyClickListener4 implements View.OnClickListener {
    final HotelDetailsFragment termsHost;

    PrivacyPolicyClickListener4(HotelDetailsFragment termsHost) {
        this.termsHost = termsHost;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.termsHost.context, Terms_Activity.class);
        intent.putExtra("terms_conditions", this.termsHost.privacyPolicy);
        intent.putExtra("title", "Privacy Policy " + this.termsHost.hotelName);
        this.termsHost.startActivity(intent);
    }
}
