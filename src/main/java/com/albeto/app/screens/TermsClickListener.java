package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Opens the terms screen with the coupon activity's terms list.
 */
class TermsClickListener implements View.OnClickListener {
    final Coupon_Activity cA;

    TermsClickListener(Coupon_Activity coupon_Activity) {
        this.cA = coupon_Activity;
    }

    @Override
    public void onClick(View view) {
        Intent termsIntent = new Intent(this.cA.context, Terms_List_Activity.class);
        termsIntent.putExtra("terms_array", this.cA.termsList);
        // The title is a fixed English string rather than a string resource.
        termsIntent.putExtra("title", "Terms and Conditions of Use");
        this.cA.startActivity(termsIntent);
    }
}
