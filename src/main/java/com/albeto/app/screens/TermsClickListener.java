/*
 * Opens the terms list screen from the coupon screen, passing the coupon's terms list and a fixed
 * title.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TermsClickListener implements View.OnClickListener {
    final Coupon_Activity activity;

    TermsClickListener(Coupon_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent termsIntent = new Intent(this.activity.context, Terms_List_Activity.class);
        // The list travels as a single intent extra, so its type must be one an intent can carry.
        termsIntent.putExtra("terms_array", this.activity.termsList);
        termsIntent.putExtra("title", "Terms and Conditions of Use");
        this.activity.startActivity(termsIntent);
    }
}
