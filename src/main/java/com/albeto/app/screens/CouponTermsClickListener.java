package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CouponTermsClickListener implements View.OnClickListener {
    final Coupon_Activity_V2 couponScreen;

    CouponTermsClickListener(Coupon_Activity_V2 couponScreen) {
        this.couponScreen = couponScreen;
    }

    @Override
    public void onClick(View v) {
        String title6 = couponScreen.resources.getString(R.string.terms_and_conditions_of_use);
        Intent intent6 = new Intent(couponScreen.context, Terms_List_Activity.class);
        // The receiving activity must read the same "terms_array" and "title" keys used here.
        intent6.putExtra("terms_array", couponScreen.termsList);
        intent6.putExtra("title", title6);
        couponScreen.startActivity(intent6);
    }
}
