/*
 * Opens the shipping profile details screen with the current checkoutData as the "checkout_data"
 * extra, then clears checkoutData to an empty string.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ShippingProfileClickListener implements View.OnClickListener {
    final EC_ShippingProfile profileActivity;
    ShippingProfileClickListener(EC_ShippingProfile profileAct){
        profileActivity=profileAct;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(profileActivity.context, EC_ShippingProfile_Details.class);
        intent.putExtra("checkout_data", profileActivity.checkoutData);
        profileActivity.startActivity(intent);
        // Because the field is cleared after the intent is built, the data is sent once; later
        // clicks pass an empty string.
        profileActivity.checkoutData = "";
    }
}
