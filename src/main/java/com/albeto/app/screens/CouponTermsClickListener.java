/*
 * When clicked, opens Terms_List_Activity with the coupon screen's terms list and a localized
 * title.
 */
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
        String title = couponScreen.resources.getString(R.string.terms_and_conditions_of_use);
        Intent intent = new Intent(couponScreen.context, Terms_List_Activity.class);
        // The terms travel under the key terms_array and the title under the key title, so the
        // receiving screen must read those same keys.
        intent.putExtra("terms_array", couponScreen.termsList);
        intent.putExtra("title", title);
        couponScreen.startActivity(intent);
    }
}
