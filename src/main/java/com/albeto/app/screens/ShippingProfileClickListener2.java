/*
 * Opens the shipping profile details screen and passes the screen's pending checkout data along as
 * the "checkout_data" extra.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ShippingProfileClickListener2 implements View.OnClickListener {
    final EC_ShippingProfile profile;

    ShippingProfileClickListener2(EC_ShippingProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        Intent syiPage = new Intent(profile.context, EC_ShippingProfile_Details.class);
        syiPage.putExtra("checkout_data", profile.checkoutData);
        profile.startActivity(syiPage);

        // checkoutData is emptied after the intent is built, so the data goes along only once. A
        // later tap sends an empty "checkout_data" extra.
        profile.checkoutData = "";
    }
}
